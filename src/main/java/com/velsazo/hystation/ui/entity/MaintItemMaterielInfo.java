/*
 * Serializable page of material items: a list of ItemData with its total count and page count.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of material items of a maintenance item.
 */
public class MaintItemMaterielInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The getter returns this same list, not a copy, and returns null until setList runs.
     */
    private List<ItemData> list;
    private int total;
    private int page_total;

    public List<ItemData> getList() {
        return list;
    }

    public void setList(List<ItemData> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }
}
