/*
 * Holds one page of work-order results: a list of WorkOrderInfo items and two int counts. toString
 * gives a readable listing, and toStr gives a JSON form that Gson builds from the same fields.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderInfoList implements Serializable{

    private static final long serialVersionUID = -1;

    private int page_total;

    private int total;

    /**
     * Starts as an empty ArrayList, so getList returns a non-null list unless setList was given
     * null.
     */
    private List<WorkOrderInfo> list = new ArrayList<>();

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<WorkOrderInfo> getList() {
        return list;
    }

    public void setList(List<WorkOrderInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "WorkOrderInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * Serializes the whole object with a new Gson instance. JSON keys follow the field names, such
     * as page_total, and each WorkOrderInfo in list is serialized in turn.
     */
    public String toStr() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }
}
