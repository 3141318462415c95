/*
 * Describes one repair station: name, phone, address, coordinates, picture URL, owning account,
 * server-side ID and a video indicator. Fields are filled either by the nine-argument constructor
 * or by the empty constructor plus setters. The getters hand back stored values unchanged, so an
 * unset string field reads as null and an unset ID as 0.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

//(工位维修站)
public class StationInfo implements Serializable {
    /**
     * A fixed version ID of -1 keeps the serialized form's ID unchanged when the class is
     * recompiled.
     */
    private static final long serialVersionUID = -1;

    private String stationName;
    private String stationTel;
    private String stationAddr;
    /**
     * Longitude and latitude are strings; any map or distance use must parse them, and this class
     * checks neither their range nor their format.
     */
    private String lon;
    private String lat;
    private String stationPictureUrl;
    private String accountName;  //当前账号所属
    private int serverStationId;
    /**
     * Kept as text rather than a boolean, so it holds whatever the caller or data source supplies,
     * and the getter returns it as is.
     */
    private String isVideo;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationTel() {
        return stationTel;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getStationPictureUrl() {
        return stationPictureUrl;
    }

    public void setStationPictureUrl(String stationPictureUrl) {
        this.stationPictureUrl = stationPictureUrl;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getServerStationId() {
        return serverStationId;
    }

    public void setServerStationId(int serverStationId) {
        this.serverStationId = serverStationId;
    }
    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }
    @Override
    public String toString() {
        // Hand-built text listing eight fields; isVideo is not included, so two stations that
        // differ only there print the same.
        return "StationInfo{" +
                "stationName='" + stationName + '\'' +
                ", stationTel='" + stationTel + '\'' +
                ", stationAddr='" + stationAddr + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", stationPictureUrl='" + stationPictureUrl + '\'' +
                ", accountName='" + accountName + '\'' +
                ", serverStationId=" + serverStationId +
                '}';
    }

    public StationInfo(String stationName, String stationTel, String stationAddr, String lon, String lat, String stationPictureUrl, String accountName, int serverStationId, String isVideo) {
        this.stationName = stationName;
        this.stationTel = stationTel;
        this.stationAddr = stationAddr;
        this.lon = lon;
        this.lat = lat;
        this.stationPictureUrl = stationPictureUrl;
        this.accountName = accountName;
        this.serverStationId = serverStationId;
        this.isVideo=isVideo;
    }

    public StationInfo() {
    }
}
