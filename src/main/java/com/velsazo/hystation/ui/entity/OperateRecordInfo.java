/*
 * Groups a work order's code, type, state and two service-time strings with a list of RecordInfo
 * entries. Every member is a plain accessor, and toString prints all six fields.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 操作记录
 */

public class OperateRecordInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    private String woCode;
    private String woType;
    private String woState;
    private String serviceTime;
    private String serviceTimeNative;
    /**
     * Starts null; getRecord() hands back the stored list itself, so changes made through that
     * reference show up in this object.
     */
    private List<RecordInfo> record;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public List<RecordInfo> getRecord() {
        return record;
    }

    public void setRecord(List<RecordInfo> record) {
        this.record = record;
    }

    public String getServiceTimeNative() {
        return serviceTimeNative;
    }

    public void setServiceTimeNative(String serviceTimeNative) {
        this.serviceTimeNative = serviceTimeNative;
    }

    /**
     * The list is printed through List.toString, which calls toString on each RecordInfo, and
     * shows null when no list was set.
     */
    @Override
    public String toString() {
        return "OperateRecordInfo{" +
                "woCode='" + woCode + '\'' +
                ", woType='" + woType + '\'' +
                ", woState='" + woState + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", serviceTimeNative='" + serviceTimeNative + '\'' +
                ", record=" + record +
                '}';
    }
}
