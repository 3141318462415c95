/*
 * Holds one order row for a feedback screen as seven strings. It is filled either by the
 * all-argument constructor or by the no-argument constructor followed by setters, and it is
 * serializable so it can be handed between components. Every getter turns a null field into a
 * display default, so callers can put the result straight into text without null checks. toString,
 * by contrast, reads the raw fields and prints null where a value was never set.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class FeedbackOrderInfo implements Serializable {
    private static final long serialVersionUID = 1320252105830103359L;

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset orderId prints as
        // orderId='null', not as an empty value.
        return "FeedbackOrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", orderLevel='" + orderLevel + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", expectArriveTime='" + expectArriveTime + '\'' +
                ", purchaseWay='" + purchaseWay + '\'' +
                ", purchaseWayName='" + purchaseWayName + '\'' +
                '}';
    }
    private String orderId;        //车单号

    private String orderCode;      //运单号

    private String orderLevel;    //服务产品

    private String orderStatus;   //项目状态

    private String expectArriveTime; //预计到达时间

    private String purchaseWay;

    /**
     * Stored separately from purchaseWay; neither setter changes the other field.
     */
    private String purchaseWayName;

    public String getPurchaseWay() {
        // A null field yields "", so this getter never returns null, and callers cannot tell a
        // field set to "" from one never set.
        if(purchaseWay == null){
            return "";
        }else{
            return purchaseWay;
        }
    }

    public void setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
    }

    public String getPurchaseWayName() {
        if(purchaseWayName == null){
            return "";
        }else{
            return purchaseWayName;
        }
    }

    public void setPurchaseWayName(String purchaseWayName) {
        this.purchaseWayName = purchaseWayName;
    }

    public String getOrderId() {
        if(orderId == null){
            return "";
        }else{
            return orderId;
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        if(orderCode == null){
            return "";
        }else{
            return orderCode;
        }
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderLevel() {
        if(orderLevel == null){
            return "";
        }else{
            return orderLevel;
        }
    }

    public void setOrderLevel(String orderLevel) {
        this.orderLevel = orderLevel;
    }

    public String getOrderStatus() {
        if(orderStatus == null){
            return "";
        }else{
            return orderStatus;
        }
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpectArriveTime() {
        if(expectArriveTime == null){
            // Unlike the other getters, a missing arrival time falls back to "--" rather than "",
            // so a null shows up as a dash placeholder.
            return "--";
        }else{
            return expectArriveTime;
        }
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    /**
     * Stores each argument as given, nulls included. Null arguments are allowed here because the
     * getters supply the defaults later.
     */
    public FeedbackOrderInfo(String orderId, String orderCode, String orderLevel, String orderStatus, String expectArriveTime, String purchaseWay, String purchaseWayName) {
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.orderLevel = orderLevel;
        this.orderStatus = orderStatus;
        this.expectArriveTime = expectArriveTime;
        this.purchaseWay = purchaseWay;
        this.purchaseWayName = purchaseWayName;
    }

    /**
     * Leaves every field null until setters run, so each getter returns "" except
     * getExpectArriveTime, which returns "--".
     */
    public FeedbackOrderInfo() {
    }
}
