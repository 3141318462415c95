/*
 * Wraps one page of special tasks together with the page count and the total item count; the list
 * starts empty.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialTaskListInfo implements Serializable {
    private static final long serialVersionUID = -4260912249128236818L;
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
    private int page_total;
    private int total;
    private List<SpecialTaskInfo> list = new ArrayList<>();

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

    public List<SpecialTaskInfo> getList() {
        // Covers a null list from setList; the replacement list is not kept in the field, so items
        // added to it do not reach this object.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<SpecialTaskInfo> list) {
        this.list = list;
    }
}
