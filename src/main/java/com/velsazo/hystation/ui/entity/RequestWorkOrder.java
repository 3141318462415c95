/*
 * Models the request sent to create a repair work order: the user token, how the order was raised,
 * the service station's identity, address, coordinates and phone, the vehicle owner's name,
 * contact and location, the repair and maintenance type codes and names, feedback, VIN,
 * appointment time, file links, assigned staff, mileage and three flags for special activity, stop
 * status and order kind. Callers fill it field by field through setters. Three getters turn null
 * into an empty string, while the rest return the field as stored, so a null passed to their
 * setters reads back as null.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 * @use 创建维修工单
 */
public class RequestWorkOrder implements Serializable {


    private static final long serialVersionUID = -1L;


    private String token = "";   //token用户码
    /**
     * Defaults to "3", so an order for which setOrderWay is never called goes out with that value.
     */
    private String orderWay = "3";// 0-车主    1-服务接待 2--自动派单 3-- --ONS不用了
    private String serviceStationId = "";//服务站编号
    private String stationCode = "";


    private String serviceStationAdd = "";//服务站地址
    private String serviceStationName = "";//服务站名称
    private String serviceStationLon = "";//服务站经度
    private String serviceStationLat = "";//服务站纬度
    private String serviceStationTel = "";//服务站电话
    private String areaCode = "";//地区编码

    /**
     * Starts at -1, not Java's default 0, so a work order type that was never set can be told
     * apart from one coded 0.
     */
    private int woType = -1;
    private String repairName = "";//车主姓名
    private String repairTel = "";//车主电话
    private String repairLon = "";//车主经度
    private String repairLat = "";//车主纬度
    private String repairAdd = "";//车主地址

    /**
     * Also starts at -1 until a repair business type is set; the matching item code and name below
     * start empty.
     */
    private int serviceCarrepairBtype = -1;
    // 保修LTK002，保养LTK003 ，快修LTK004
    private String repairItemCode = "";
    private String repairItemName = "";


    /**
     * Starts at -1 like the other two int types and pairs with matainCode and matainName below.
     */
    private int serviceCarmaintainBtype = -1;
    private String matainCode = "";
    private String matainName = "";

    private String userFeedback = "";//用户反馈
    private String vinCode = "";
    private String orderTime = "";//维修预约车辆到站时间     2019-10-07  12:12   是时间点
    private String fileUrls = "";
    /**
     * Stays "" when no staff member is assigned, matching the note that a value is passed only if
     * one exists.
     */
    private String assignPersion = "";//分配服务人员ID，有就传值

    /**
     * Left without an initializer, like the two fields below, so it is null until set;
     * getSpecialActiveId reports that as "".
     */
    private String specialActiveId;//特殊维修处理活动id
    private String stopCarStatus;//停驶状态 0--不是，1---是

    //TDS工单跟一般工单 0--一般工单   1---tds工单
    private String tdsOrderType;


    /**
     * Reads "" both when the flag was never set and when it was set to null, so callers cannot
     * tell those cases apart from a real empty value.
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


    /**
     * From here on the getters return the stored value unchanged; the fields start as "", but a
     * setter called with null makes the getter return null.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getServiceStationAdd() {
        return serviceStationAdd;
    }

    public void setServiceStationAdd(String serviceStationAdd) {
        this.serviceStationAdd = serviceStationAdd;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getServiceStationLon() {
        return serviceStationLon;
    }

    public void setServiceStationLon(String serviceStationLon) {
        this.serviceStationLon = serviceStationLon;
    }

    public String getServiceStationLat() {
        return serviceStationLat;
    }

    public void setServiceStationLat(String serviceStationLat) {
        this.serviceStationLat = serviceStationLat;
    }

    public int getServiceCarrepairBtype() {
        return serviceCarrepairBtype;
    }

    public void setServiceCarrepairBtype(int serviceCarrepairBtype) {
        this.serviceCarrepairBtype = serviceCarrepairBtype;
    }

    public String getRepairItemCode() {
        return repairItemCode;
    }

    public void setRepairItemCode(String repairItemCode) {
        this.repairItemCode = repairItemCode;
    }

    public String getRepairItemName() {
        return repairItemName;
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    public int getServiceCarmaintainBtype() {
        return serviceCarmaintainBtype;
    }

    public void setServiceCarmaintainBtype(int serviceCarmaintainBtype) {
        this.serviceCarmaintainBtype = serviceCarmaintainBtype;
    }

    public String getMatainCode() {
        return matainCode;
    }

    public void setMatainCode(String matainCode) {
        this.matainCode = matainCode;
    }

    public String getMatainName() {
        return matainName;
    }

    public void setMatainName(String matainName) {
        this.matainName = matainName;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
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

    public String getRepairAdd() {
        return repairAdd;
    }

    public void setRepairAdd(String repairAdd) {
        this.repairAdd = repairAdd;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getAssignPersion() {
        return assignPersion;
    }

    public void setAssignPersion(String assignPersion) {
        this.assignPersion = assignPersion;
    }

    public String getServiceStationTel() {
        return serviceStationTel;
    }

    public void setServiceStationTel(String serviceStationTel) {
        this.serviceStationTel = serviceStationTel;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Mileage is held as text and defaults to "0", so an order sent without setDriveMile carries
     * zero mileage rather than an empty value.
     */
    private String driveMile = "0";

    public String getDriveMile() {
        return driveMile;
    }

    public void setDriveMile(String driveMile) {
        this.driveMile = driveMile;
    }

    @Override
    public String toString(){
        return GsonUtils.toJson(this);
    }
}
