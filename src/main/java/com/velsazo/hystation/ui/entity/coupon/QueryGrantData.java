/*
 * Holds one page of grants with the overall count total and the page count page_total; only total
 * can be read back, while the list and page_total have setters only.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * One page of grants (coupons).
 */
public class QueryGrantData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Grant> list;
    private int total;
    private int page_total;

    public void setList(List<Grant> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }
}
