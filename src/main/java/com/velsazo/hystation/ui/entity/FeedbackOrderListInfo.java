/*
 * Wraps a list of FeedbackOrderInfo entries that starts out empty, and guards getList so callers
 * never receive null.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackOrderListInfo implements Serializable {
    @Override
    public String toString() {
        return "FeedbackOrderListInfo{" +
                "list=" + list +
                '}';
    }

    private static final long serialVersionUID = -5144473804438941577L;

    public List<FeedbackOrderInfo> getList() {
        // After setList(null), each call returns a fresh empty list that is not stored, so items
        // added to that returned list are lost.
        if(list == null){
            return new ArrayList<>();
        }else{
            return list;
        }

    }

    public void setList(List<FeedbackOrderInfo> list) {
        this.list = list;
    }

    private List<FeedbackOrderInfo> list = new ArrayList<>();
}
