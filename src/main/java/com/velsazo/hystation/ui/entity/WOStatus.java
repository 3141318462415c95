/*
 * Holds a work order status snapshot: its ID, state, type, assignment ID, dispatch way, new order
 * type and VIN. All values go to the only constructor together and can be changed later through
 * setters. The getters return them unchanged, so a null passed in comes back as null.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class WOStatus implements Serializable {
    private static final long serialVersionUID = -1;
    private String woId;
    /**
     * State is a string while type and both order fields are ints, so state checks compare text
     * and the others compare numbers.
     */
    private String woState;
    private int woType;
    private String assignId;
    private int orderWay;
    private int newOrderType;
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }

    public int getNewOrderType() {
        return newOrderType;
    }

    public void setNewOrderType(int newOrderType) {
        this.newOrderType = newOrderType;
    }

    /**
     * Includes all seven fields, with string values quoted and ints printed bare.
     */
    @Override
    public String toString() {
        return "WOStatus{" +
                "woId='" + woId + '\'' +
                ", woState='" + woState + '\'' +
                ", woType=" + woType +
                ", assignId='" + assignId + '\'' +
                ", orderWay=" + orderWay +
                ", newOrderType=" + newOrderType +
                ", vin='" + vin + '\'' +
                '}';
    }

    /**
     * The only constructor requires all seven values, so there is no empty instance to fill field
     * by field.
     */
    public WOStatus(String woId, String woState, int woType, String assignId, int orderWay, int newOrderType, String vin) {
        this.woId = woId;
        this.woState = woState;
        this.woType = woType;
        this.assignId = assignId;
        this.orderWay = orderWay;
        this.newOrderType = newOrderType;
        this.vin = vin;
    }
}
