/*
 * Carries a work order's identifiers, status and type codes, dispatch and repair modes, vehicle
 * and address data, and the switches that the field notes tie to buttons and parts requests. Only
 * the default constructor exists, so instances start empty and are filled by setters or
 * reflection-based parsing. The getters for eight string fields turn null into an empty string,
 * while vin, woCode, assignId and flag come back as stored, so those four still need null checks.
 * toString renders the object as JSON with Gson.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class WorkOrderFlag implements Serializable {
    private static final long serialVersionUID = 4918670241835406395L;

    private String vin; //VIN码
    /**
     * Status is an int here, whereas WorkOrderInfo keeps its status as a string, so values moved
     * between the two need converting.
     */
    private int woStatus; //工单状态
    private int woType; //工单类型
    private String assignId; //派工ID
    private String woCode; //工单号
    /**
     * Held as the text "0" or "1" per the note, and getFlag returns it unconverted, so an unset
     * flag reaches callers as null rather than "0".
     */
    private String flag; //支持智修站、6kg、4.5kg工单发申请配件(0：不支持，1：支持)
    private int maintainWay; //维修方式(1，2)
    private int orderWay; //派单方式(1:TSP,2:驭修邦)
    private String carCode; //车牌号
    private String repairAdd; //维修地址
    private String checkEndTime; //完工时间
    /**
     * Both booleans keep the is prefix in their field names, so Gson writes them as
     * isCompltedActiveService and isAllSubmit, while the accessors drop it, as in isAllSubmit()
     * and setAllSubmit().
     */
    private boolean isCompltedActiveService;
    private boolean isAllSubmit;
    private String carLevel; //车型等级 A B C D
    private String vinCode; //车型 ID
    private int activeServiceTag;//专项活动入口按钮
    private String commCheckFlag;//“此车预检”按钮是否显示 1:显示 0:不显示
    /**
     * An int, unlike commCheckFlag, which is a string, so each switch must be tested with its own
     * type.
     */
    private int secRepaire;//返修按钮 1显示 0不显示
    private String stopCarStatus;//停车状态
    private String tdsOrderType; //工单类型(1:历史工单 2:工单今天的)

    public String getTdsOrderType() {
        return tdsOrderType == null ? "" : tdsOrderType;
    }

    public void setTdsOrderType(String tdsOrderType) {
        this.tdsOrderType = tdsOrderType;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call; the output leaves out null fields, since Gson skips them
        // by default.
        return new Gson().toJson(this);
    }

    public String getStopCarStatus() {
        return stopCarStatus == null ? "" : stopCarStatus;
    }

    public void setStopCarStatus(String stopCarStatus) {
        this.stopCarStatus = stopCarStatus;
    }

    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }


    public int getActiveServiceTag() {
        return activeServiceTag;
    }

    public void setActiveServiceTag(int activeServiceTag) {
        this.activeServiceTag = activeServiceTag;
    }

    public String getVinCode() {
        return vinCode == null ? "" : vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCarLevel() {
        return carLevel == null ? "" : carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    /**
     * Reads the isAllSubmit field; a freshly built object reports false until setAllSubmit is
     * called.
     */
    public boolean isAllSubmit() {
        return isAllSubmit;
    }

    public void setAllSubmit(boolean allSubmit) {
        isAllSubmit = allSubmit;
    }

    public boolean isCompltedActiveService() {
        return isCompltedActiveService;
    }

    public void setCompltedActiveService(boolean compltedActiveService) {
        isCompltedActiveService = compltedActiveService;
    }

    public String getCheckEndTime() {
        return checkEndTime == null ? "" : checkEndTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    public String getRepairAdd() {
        return repairAdd == null ? "" : repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getCarCode() {
        return carCode == null ? "" : carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }

    public int getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(int maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
