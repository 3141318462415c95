/*
 * Carries the detail of one work order: order and station codes and names, type and status,
 * reporter name and phone, car position and address, mileage, repair and maintenance items,
 * feedback, picture link and several flags. Six getters turn a null field into an empty string,
 * while the rest return the field as stored, so null handling depends on which getter is called.
 * toString serializes the raw fields with Gson. A 32-argument constructor sets every field in
 * declaration order.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    private String woCode; //工单号
    private String carNum; //车牌号
    private String serviceStationId;    //服务站ID
    private String stationCode;//服务站code
    private String serviceStationName; //服务站
    private String orderTime;  //工单
    private String orderWayName; //工单类型
    /**
     * Numeric type code, 0 when never set; woTypeName carries the text separately, and nothing
     * here keeps the two in step.
     */
    private int woType; //工单类型编号
    private String woTypeName;
    private String createTime; //下单时间
    private String woStatus;  //工单状态
    private String repairName;  //报修人
    private String repairTel; //报修人电话
    /**
     * Coordinates are strings, so numeric use needs parsing by the caller, which throws on null or
     * empty values.
     */
    private String repairLon;  //车辆经度
    private String repairLat;  //车辆纬度
    private String repairAdd; //车辆地址
    private String apartMile; //实际里程
    private String repairItemName;  //维修项目
    private String maintainItemName;  //维护项目
    private String userFeedback;  //用户反馈
    private String picUrl;  //图片
    private int secRepaire;  //二次维修判断
    private String creater;  //相似车辆的id
    private String stopCarStatus;
    private String assignId;
    private String commCheckFlag;
    private String vin8;
    private String vinCode;

    private String tdsOrderType;
    private String specialActiveId;

    private String isCore;//核心件更换流程 是否是核心件1是/0不是
    private String projectName;


    /**
     * Returns an empty string for null, as do the specialActiveId, stopCarStatus, commCheckFlag,
     * assignId and orderWayName getters; callers can display or compare these without a null
     * check.
     */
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

    public String getStopCarStatus() {
        return stopCarStatus == null ? "" : stopCarStatus;
    }

    public void setStopCarStatus(String stopCarStatus) {
        this.stopCarStatus = stopCarStatus;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    public String getAssignId() {
        return assignId == null ? "" : assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    /**
     * Returns the field as stored, null included, like every getter not listed above.
     */
    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Defaults null to an empty string, unlike the woTypeName getter next to it.
     */
    public String getOrderWayName() {
        return orderWayName == null ? "" : orderWayName;
    }

    public void setOrderWayName(String orderWayName) {
        this.orderWayName = orderWayName;
    }

    public String getWoTypeName() {
        return woTypeName;
    }

    public void setWoTypeName(String woTypeName) {
        this.woTypeName = woTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(String woStatus) {
        this.woStatus = woStatus;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getRepairTel() {
        return repairTel;
    }

    public void setRepairTel(String repairTel) {
        this.repairTel = repairTel;
    }

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getApartMile() {
        return apartMile;
    }

    public void setApartMile(String apartMile) {
        this.apartMile = apartMile;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public String getMaintainItemName() {
        return maintainItemName;
    }

    public void setMaintainItemName(String maintainItemName) {
        this.maintainItemName = maintainItemName;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSecRepaire() {
        return secRepaire;
    }

    public void setSecRepaire(int secRepaire) {
        this.secRepaire = secRepaire;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    public String getRepairLon() {
        return repairLon;
    }

    public void setRepairLon(String repairLon) {
        this.repairLon = repairLon;
    }

    public String getRepairLat() {
        return repairLat;
    }

    public void setRepairLat(String repairLat) {
        this.repairLat = repairLat;
    }

    public String getVin8() {
        return vin8;
    }

    public void setVin8(String vin8) {
        this.vin8 = vin8;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * The flag is a string, so it has to be compared as text, and it can be null.
     */
    public String getIsCore() {
        return isCore;
    }

    public void setIsCore(String isCore) {
        this.isCore = isCore;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    /**
     * Output is Gson's JSON of the raw fields, not of the getters. A null tdsOrderType is left out
     * rather than shown as an empty string, and the static serialVersionUID is skipped.
     */
    @Override
    public String toString() {
        // A new Gson instance is built on each call.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Parameters follow field declaration order exactly. Most are adjacent Strings, and woType and
     * secRepaire are the only ints, so a swapped argument still compiles and lands silently in the
     * wrong field.
     */
    public OrderDetailInfo(String woCode, String carNum, String serviceStationId, String stationCode, String serviceStationName,
                           String orderTime, String orderWayName, int woType, String woTypeName,
                           String createTime, String woStatus, String repairName, String repairTel,
                           String repairLon, String repairLat, String repairAdd, String apartMile,
                           String repairItemName, String maintainItemName, String userFeedback,
                           String picUrl, int secRepaire, String creater, String stopCarStatus,
                           String assignId, String commCheckFlag, String vin8, String vinCode, String tdsOrderType,
                           String specialActiveId, String isCore, String projectName) {
        this.woCode = woCode;
        this.carNum = carNum;
        this.serviceStationId = serviceStationId;
        this.stationCode = stationCode;//服务站code
        this.serviceStationName = serviceStationName;
        this.orderTime = orderTime;
        this.orderWayName = orderWayName;
        this.woType = woType;
        this.woTypeName = woTypeName;
        this.createTime = createTime;
        this.woStatus = woStatus;
        this.repairName = repairName;
        this.repairTel = repairTel;
        this.repairLon = repairLon;
        this.repairLat = repairLat;
        this.repairAdd = repairAdd;
        this.apartMile = apartMile;
        this.repairItemName = repairItemName;
        this.maintainItemName = maintainItemName;
        this.userFeedback = userFeedback;
        this.picUrl = picUrl;
        this.secRepaire = secRepaire;
        this.creater = creater;
        this.stopCarStatus = stopCarStatus;
        this.assignId = assignId;
        this.commCheckFlag = commCheckFlag;
        this.vin8 = vin8;
        this.vinCode = vinCode;

        // Stored as given; a null here still reads back as an empty string through getTdsOrderType
        // and getSpecialActiveId.
        this.tdsOrderType = tdsOrderType;
        this.specialActiveId = specialActiveId;

        this.isCore = isCore;
        this.projectName = projectName;
    }

    /**
     * Leaves every String null and both ints 0, for filling through setters or by a
     * reflection-based mapper such as Gson.
     */
    public OrderDetailInfo() {
    }
}
