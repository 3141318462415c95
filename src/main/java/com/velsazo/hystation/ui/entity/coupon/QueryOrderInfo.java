/*
 * Holds one queried order record with five string fields: woCode, woType, orderWay, receiveCarDate
 * and maintainWay. Every getter turns a null field into an empty string, so display code never
 * receives null from this class.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

public class QueryOrderInfo implements Serializable {

    private static final long serialVersionUID = 4562074987408528108L;

    private String woCode;
    private String woType;
    private String orderWay;
    private String receiveCarDate;

    private String maintainWay;

    public String getMaintainWay() {
        return maintainWay == null ? "" : maintainWay;
    }

    public void setMaintainWay(String maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getWoCode() {
        return woCode == null ? "" : woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getWoType() {
        return woType == null ? "" : woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getOrderWay() {
        return orderWay == null ? "" : orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getReceiveCarDate() {
        return receiveCarDate == null ? "" : receiveCarDate;
    }

    public void setReceiveCarDate(String receiveCarDate) {
        this.receiveCarDate = receiveCarDate;
    }

    /**
     * The arguments follow the order woCode, woType, orderWay, receiveCarDate, maintainWay, so
     * maintainWay comes last even though it is declared apart from the others. Nulls are stored as
     * given and only hidden by the getters.
     */
    public QueryOrderInfo(String woCode, String woType, String orderWay, String receiveCarDate, String maintainWay) {
        this.woCode = woCode;
        this.woType = woType;
        this.orderWay = orderWay;
        this.receiveCarDate = receiveCarDate;
        this.maintainWay = maintainWay;
    }

    public QueryOrderInfo() {
    }
}
