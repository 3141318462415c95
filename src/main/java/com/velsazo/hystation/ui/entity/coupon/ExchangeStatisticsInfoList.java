/*
 * Wraps a list of coupon exchange summaries and starts with an empty list.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExchangeStatisticsInfoList implements Serializable{

    private static final long serialVersionUID = -6006921367712315960L;

    private List<ExchangeStatisticsInfo> list = new ArrayList<>();

    public List<ExchangeStatisticsInfo> getList() {
        // If setList was given null, each call returns a new empty list that is not stored, so
        // items added to it are lost.
        return list == null ? new ArrayList<ExchangeStatisticsInfo>() : list;
    }

    public void setList(List<ExchangeStatisticsInfo> list) {
        this.list = list;
    }

}
