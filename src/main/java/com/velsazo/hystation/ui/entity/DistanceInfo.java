/*
 * Serializable holder for the distance, arrival estimate, record id and location text of an order.
 * It is built either empty and filled by setters, or all at once by the eight-argument
 * constructor. Every field is a String.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Distance and arrival estimate of a rescue order (setOutRepair response).
 */
public class DistanceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * distance and arriveTime are separate fields from dis and time; nothing here links or
     * converts between them.
     */
    private String distance;
    private String arriveTime;
    private String recordId;
    private String time;
    private String dis;
    private String location;
    private String locationName;
    /**
     * A flag kept as text; no value is checked or interpreted here.
     */
    private String realDisFlag;

    /**
     * Empty constructor for filling the fields step by step through the setters.
     */
    public DistanceInfo() {
    }

    /**
     * All eight parameters are Strings in field order, so swapped arguments compile without error;
     * call sites must keep this exact order.
     */
    public DistanceInfo(String distance, String arriveTime, String recordId, String time, String dis, String location, String locationName, String realDisFlag) {
        this.distance = distance;
        this.arriveTime = arriveTime;
        this.recordId = recordId;
        this.time = time;
        this.dis = dis;
        this.location = location;
        this.locationName = locationName;
        this.realDisFlag = realDisFlag;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getRealDisFlag() {
        return realDisFlag;
    }

    public void setRealDisFlag(String realDisFlag) {
        this.realDisFlag = realDisFlag;
    }
}
