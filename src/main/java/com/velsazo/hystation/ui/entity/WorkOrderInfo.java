/*
 * Holds one work order's full record: plate and VIN data, dispatch and repair modes, two
 * coordinate pairs, times, status, assignment and the special-activity link. It is built either by
 * the 21-argument constructor or empty and filled by setters. Eight string getters turn null into
 * an empty string, while the other nine string fields come back as stored. toString and toStr both
 * produce Gson JSON.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class WorkOrderInfo implements Serializable {
    /**
     * A fixed version ID of -1 keeps the stream ID stable when this class is recompiled.
     */
    private static final long serialVersionUID = -1;

    private String carCode; //车牌号
    /**
     * vinCode sits beside vin as a separate field with its own accessors, and only vinCode's
     * getter replaces null with an empty string.
     */
    private String vinCode;
    private String vin; //VIN码
    private int orderWay; //派单方式(1:TSP,2:驭修邦)
    /**
     * lon and lat form one coordinate pair and repairLon and repairLat another; all four are text,
     * and only the repair pair's getters substitute empty strings for null.
     */
    private String lon; //经度
    private String lat; //纬度
    private String woCode; //工单号
    private int woType; //工单类型
    private int maintainWay; //维修方式(1，2)
    private String createTime; //创建时间
    private String repairAdd; //维修地址
    private String repairLon; //维修经度 repairLon
    private String repairLat; //维修纬度 repairLat
    /**
     * Status is a string here, though WorkOrderFlag holds it as an int, so comparisons use text.
     */
    private String woStatus; //工单状态
    private String assignId; //派工ID
    private String checkEndTime; //完工时间
    /**
     * An int flag where 1 marks a rework order; the default 0 applies when it is never set.
     */
    private int secRepaire;//是否是返修单 1是返修单
    private String carLevel; //车型等级 A B C D
    private String commCheckFlag;//是否为车队指派工单 0：否，1:是
    private String tdsOrderType; //工单类型(1:历史工单 2:工单今天的)
    private String specialActiveId;

    public String getTdsOrderType() {
        return tdsOrderType == null ? "" : tdsOrderType;
    }

    public void setTdsOrderType(String tdsOrderType) {
        this.tdsOrderType = tdsOrderType;
    }

    public String getSpecialActiveId() {
        return specialActiveId == null ? "" : specialActiveId;
    }

    public void setSpecialActiveId(String specialActiveId) {
        this.specialActiveId = specialActiveId;
    }

    @Override
    public String toString() {
        // Builds a new Gson per call and leaves out null fields, which Gson skips by default.
        return new Gson().toJson(this);
    }

    public String getRepairLon() {
        return repairLon == null ? "" : repairLon;
    }

    public void setRepairLon(String repairLon) {
        this.repairLon = repairLon;
    }

    public String getRepairLat() {
        return repairLat == null ? "" : repairLat;
    }

    public void setRepairLat(String repairLat) {
        this.repairLat = repairLat;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public String getVinCode() {
        return vinCode == null ? "" : vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCheckEndTime() {
        return checkEndTime == null ? "" : checkEndTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    /**
     * Unlike the WorkOrderFlag getter, this one returns carLevel unchanged, so it can be null.
     */
    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    /**
     * Produces the same JSON as toString through a separately built Gson instance.
     */
    public String toStr() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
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

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public int getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(int maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(String woStatus) {
        this.woStatus = woStatus;
    }

    /**
     * One of the getters that returns an empty string for null, unlike woCode and woStatus.
     */
    public String getAssignId() {
        return assignId == null ? "" : assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }

    /**
     * Parameters follow field declaration order, so a call that swaps the adjacent lon and lat, or
     * repairLon and repairLat, still compiles and stores them crossed.
     */
    public WorkOrderInfo(String carCode, String vinCode, String vin, int orderWay, String lon, String lat, String woCode, int woType, int maintainWay, String createTime, String repairAdd, String repairLon, String repairLat, String woStatus, String assignId, String checkEndTime, int secRepaire, String carLevel, String commCheckFlag, String tdsOrderType, String specialActiveId) {
        this.carCode = carCode;
        this.vinCode = vinCode;
        this.vin = vin;
        this.orderWay = orderWay;
        this.lon = lon;
        this.lat = lat;
        this.woCode = woCode;
        this.woType = woType;
        this.maintainWay = maintainWay;
        this.createTime = createTime;
        this.repairAdd = repairAdd;
        this.repairLon = repairLon;
        this.repairLat = repairLat;
        this.woStatus = woStatus;
        this.assignId = assignId;
        this.checkEndTime = checkEndTime;
        this.secRepaire = secRepaire;
        this.carLevel = carLevel;
        this.commCheckFlag = commCheckFlag;
        this.tdsOrderType = tdsOrderType;
        this.specialActiveId = specialActiveId;
    }

    /**
     * Leaves every string null and every int 0, the state that a field-by-field build or a JSON
     * parse starts from.
     */
    public WorkOrderInfo() {

    }
}
