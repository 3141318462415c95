/*
 * Wraps the list of queried order records and starts with an empty list.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryOrderListInfoList implements Serializable{


    private static final long serialVersionUID = -1740529910038930436L;

    private List<QueryOrderInfo> list = new ArrayList<>();

    public List<QueryOrderInfo> getList() {
        // If the list was set to null, each call returns a new empty list that is not kept, so
        // anything added to it is discarded.
        return list == null ? new ArrayList<QueryOrderInfo>() : list;
    }

    public void setList(List<QueryOrderInfo> list) {
        this.list = list;
    }

}
