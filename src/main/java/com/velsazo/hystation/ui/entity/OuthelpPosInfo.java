/*
 * Serializable record of one position sample: current and previous latitude, longitude and time,
 * speed, order code, device id, a logout flag and an int index. Every value except index is a
 * String. The class only stores and returns values, without parsing or checking them.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 外出救援轨迹点: one position of a rescue trip sent with saveAppLocation.
 */
public class OuthelpPosInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The only numeric field; it stays 0 until setIndex is called.
     */
    private int index;
    private String speed;
    private String latitude;
    private String longitude;
    /**
     * The last* fields are independent of latitude, longitude and time; nothing here keeps a pair
     * in step, so the caller must set both sides of each.
     */
    private String lastLatitude;
    private String lastLongitude;
    private String time;
    private String lastTime;
    private String woCode;
    private String deviceId;
    /**
     * A String, not a boolean; its allowed values are not defined here.
     */
    private String isLogout;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLastLatitude() {
        return lastLatitude;
    }

    public void setLastLatitude(String lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    public String getLastLongitude() {
        return lastLongitude;
    }

    public void setLastLongitude(String lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsLogout() {
        return isLogout;
    }

    public void setIsLogout(String isLogout) {
        this.isLogout = isLogout;
    }
}
