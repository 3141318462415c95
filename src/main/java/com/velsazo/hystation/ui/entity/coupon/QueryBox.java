/*
 * Every field, page_number and page_size included, is a String, so a caller passes numbers as text
 * such as "1" and "20"; a field left unset stays null, and only setters exist.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

/**
 * Request of queryGrantList/queryExchangeList; its field names are the request keys.
 */
public class QueryBox implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;
    private String stationId;
    private String state;
    private String stationType;
    private String page_number;
    private String page_size;

    public void setToken(String token) {
        this.token = token;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
