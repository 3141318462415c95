/*
 * Holds one page of service activity items with the paging totals page_total and total. The list
 * field starts empty, and getList returns a new empty list when the field has been set to null, so
 * callers can loop over it directly; that list is not stored, so additions to it are lost.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @use 服务项点列表
 */
public class ServiceActiveItemInfoList implements Serializable{


    private static final long serialVersionUID = -5730842627060288967L;
    /**
     * page_total : 0
     * total : 0
     */

    private int page_total;
    private int total;
    /**
     * activecode : AA1
     * activecomment : AAA
     * activename : AAA
     * id : 27
     * wocode : AAA
     * status : 1,2,3
     */

    private List<ServiceActiveItemInfo> list = new ArrayList<>();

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

    public List<ServiceActiveItemInfo> getList() {
        return list == null?new ArrayList<>():list;
    }

    public void setList(List<ServiceActiveItemInfo> list) {
        this.list = list;
    }

    /**
     * Prints the raw list field, so after setList(null) it shows "null" rather than the empty list
     * getList would return.
     */
    @Override
    public String toString() {
        return "ServiceActiveItemInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
