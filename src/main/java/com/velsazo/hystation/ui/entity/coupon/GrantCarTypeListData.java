/*
 * Holds one page of car-type entries plus the counts total and page_total; each field has only a
 * setter, and both counts stay zero unless set.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * One page of car types a grant applies to.
 */
public class GrantCarTypeListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GrantCarType> list;
    private int total;
    private int page_total;

    public void setList(List<GrantCarType> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }
}
