/*
 * Serializable wrapper around a list of MatterSearchInfo results whose getter never returns null.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatterSearchInfoList implements Serializable {
    private static final long serialVersionUID = -5561261146002485915L;

    public List<MatterSearchInfo> getList() {
        // The field has no initializer, so until setList is called each getList call returns a new
        // empty list, and anything added to that list is dropped.
        if(list == null){
            return new ArrayList<>();
        }else{
            return list;
        }

    }

    public void setList(List<MatterSearchInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    private List<MatterSearchInfo> list;


}
