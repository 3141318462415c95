/*
 * Holds one snapshot of a vehicle's position: longitude and latitude as strings, a long timestamp,
 * mileage, location text and maintenance status. String fields start as "". Most getters map null
 * to "", but getMile maps it to "0" and getCompMaintainEngine returns the field as stored.
 * toString renders JSON through GsonUtils.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 * 存放车辆位置信息
 */

public class CarPositionInfo implements Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * Stays 0 when the no-arg constructor is used and setTime is never called.
     */
    private long time;

    private String lon="";
    private String lat="";
    private String mile = "";//里程
    private String location="";
    private String compMaintStatus = "";
    private String compMaintainEngine="";
    public CarPositionInfo() {}

    /**
     * Longitude comes before latitude, and both come before time. A null argument is stored as
     * null, and the getters replace it afterward.
     */
    public CarPositionInfo(String lon, String lat, long time, String mile, String location,
                           String compMaintStatus, String compMaintainEngine) {
        this.lon = lon;
        this.lat = lat;
        this.time = time;
        this.mile = mile;
        this.location = location;
        this.compMaintStatus = compMaintStatus;
        this.compMaintainEngine = compMaintainEngine;
    }

    public String getLon() {
        return lon==null?"":lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat==null?"":lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMile() {
        // The "0" applies only to null. For example, new CarPositionInfo().getMile() returns ""
        // from the field initializer, while setMile(null) followed by getMile() returns "0". A
        // numeric parse must therefore still handle "".
        return mile == null?"0":mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getLocation() {
        return location==null?"":location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompMaintStatus() {
        return compMaintStatus == null ? "" : compMaintStatus;
    }

    public void setCompMaintStatus(String compMaintStatus) {
        this.compMaintStatus = compMaintStatus;
    }

    public String getCompMaintainEngine() {
        // Unlike its sibling getters, this one returns null when the field was set to null.
        return compMaintainEngine;
    }

    public void setCompMaintainEngine(String compMaintainEngine) {
        this.compMaintainEngine = compMaintainEngine;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);

    }
}
