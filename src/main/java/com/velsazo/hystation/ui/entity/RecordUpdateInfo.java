/*
 * Records the before and after value of ten work-order details as New/Old string pairs: reporter,
 * phone, car location, station name, repair and maintenance items, appointment time, feedback, VIN
 * and mileage. Every field starts as an empty string, so an untouched pair reads back as two empty
 * strings rather than null. The class only stores values; deciding whether a pair changed is left
 * to the code reading it.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class RecordUpdateInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    /**
     * Each detail is declared New then Old. Adding a detail means adding both fields, both
     * accessor pairs and both entries in toString.
     */
    private String repairPerNew = "";//报修人
    private String repairPerOld = "";
    private String repairTelNew = "";//报修人电话
    private String repairTelOld = "";
    /**
     * Location is one string for both coordinates, unlike the separate longitude and latitude
     * strings in OrderDetailInfo; its format is not defined here.
     */
    private String carLocationNew = "";//车辆经纬度
    private String carLocationOld = "";
    private String stNameNew = "";//服务站
    private String stNameOld = "";
    private String repairItemNew = "";//维修项目
    private String repairItemOld = "";
    private String mainTaimItemNew = "";//维护项目
    private String mainTaimItemOld = "";
    /**
     * Appointment time is kept as text, so ordering or comparing times needs parsing outside this
     * class.
     */
    private String appArriveTimeNew = "";//预约到店时间
    private String appArriveTimeOld = "";
    private String feedBackNew = "";//用户反馈
    private String feedBackOld = "";
    private String vinNew = "";//车架号
    private String vinOld = "";
    /**
     * Mileage is text; convert it before doing arithmetic, and expect an empty string when it was
     * never set.
     */
    private String driveMileNew = "";//行驶里程
    private String driveMileOld = "";

    public String getRepairPerNew() {
        return repairPerNew;
    }

    /**
     * Setters store what they are given, so passing null replaces the empty-string default and the
     * matching getter then returns null.
     */
    public void setRepairPerNew(String repairPerNew) {
        this.repairPerNew = repairPerNew;
    }

    public String getRepairPerOld() {
        return repairPerOld;
    }

    public void setRepairPerOld(String repairPerOld) {
        this.repairPerOld = repairPerOld;
    }

    public String getRepairTelNew() {
        return repairTelNew;
    }

    public void setRepairTelNew(String repairTelNew) {
        this.repairTelNew = repairTelNew;
    }

    public String getRepairTelOld() {
        return repairTelOld;
    }

    public void setRepairTelOld(String repairTelOld) {
        this.repairTelOld = repairTelOld;
    }

    public String getCarLocationNew() {
        return carLocationNew;
    }

    public void setCarLocationNew(String carLocationNew) {
        this.carLocationNew = carLocationNew;
    }

    public String getCarLocationOld() {
        return carLocationOld;
    }

    public void setCarLocationOld(String carLocationOld) {
        this.carLocationOld = carLocationOld;
    }

    public String getStNameNew() {
        return stNameNew;
    }

    public void setStNameNew(String stNameNew) {
        this.stNameNew = stNameNew;
    }

    public String getStNameOld() {
        return stNameOld;
    }

    public void setStNameOld(String stNameOld) {
        this.stNameOld = stNameOld;
    }

    public String getRepairItemNew() {
        return repairItemNew;
    }

    public void setRepairItemNew(String repairItemNew) {
        this.repairItemNew = repairItemNew;
    }

    public String getRepairItemOld() {
        return repairItemOld;
    }

    public void setRepairItemOld(String repairItemOld) {
        this.repairItemOld = repairItemOld;
    }

    public String getMainTaimItemNew() {
        return mainTaimItemNew;
    }

    public void setMainTaimItemNew(String mainTaimItemNew) {
        this.mainTaimItemNew = mainTaimItemNew;
    }

    public String getMainTaimItemOld() {
        return mainTaimItemOld;
    }

    public void setMainTaimItemOld(String mainTaimItemOld) {
        this.mainTaimItemOld = mainTaimItemOld;
    }

    public String getAppArriveTimeNew() {
        return appArriveTimeNew;
    }

    public void setAppArriveTimeNew(String appArriveTimeNew) {
        this.appArriveTimeNew = appArriveTimeNew;
    }

    public String getAppArriveTimeOld() {
        return appArriveTimeOld;
    }

    public void setAppArriveTimeOld(String appArriveTimeOld) {
        this.appArriveTimeOld = appArriveTimeOld;
    }

    public String getFeedBackNew() {
        return feedBackNew;
    }

    public void setFeedBackNew(String feedBackNew) {
        this.feedBackNew = feedBackNew;
    }

    public String getFeedBackOld() {
        return feedBackOld;
    }

    public void setFeedBackOld(String feedBackOld) {
        this.feedBackOld = feedBackOld;
    }

    /**
     * The VIN is stored without any case or length check.
     */
    public String getVinNew() {
        return vinNew;
    }

    public void setVinNew(String vinNew) {
        this.vinNew = vinNew;
    }

    public String getVinOld() {
        return vinOld;
    }

    public void setVinOld(String vinOld) {
        this.vinOld = vinOld;
    }

    public String getDriveMileNew() {
        return driveMileNew;
    }

    public void setDriveMileNew(String driveMileNew) {
        this.driveMileNew = driveMileNew;
    }

    public String getDriveMileOld() {
        return driveMileOld;
    }

    public void setDriveMileOld(String driveMileOld) {
        this.driveMileOld = driveMileOld;
    }

    /**
     * Prints all twenty fields, each pair New before Old, with every value quoted; untouched
     * fields show as ''.
     */
    @Override
    public String toString() {
        return "RecordUpdateInfo{" +
                "repairPerNew='" + repairPerNew + '\'' +
                ", repairPerOld='" + repairPerOld + '\'' +
                ", repairTelNew='" + repairTelNew + '\'' +
                ", repairTelOld='" + repairTelOld + '\'' +
                ", carLocationNew='" + carLocationNew + '\'' +
                ", carLocationOld='" + carLocationOld + '\'' +
                ", stNameNew='" + stNameNew + '\'' +
                ", stNameOld='" + stNameOld + '\'' +
                ", repairItemNew='" + repairItemNew + '\'' +
                ", repairItemOld='" + repairItemOld + '\'' +
                ", mainTaimItemNew='" + mainTaimItemNew + '\'' +
                ", mainTaimItemOld='" + mainTaimItemOld + '\'' +
                ", appArriveTimeNew='" + appArriveTimeNew + '\'' +
                ", appArriveTimeOld='" + appArriveTimeOld + '\'' +
                ", feedBackNew='" + feedBackNew + '\'' +
                ", feedBackOld='" + feedBackOld + '\'' +
                ", vinNew='" + vinNew + '\'' +
                ", vinOld='" + vinOld + '\'' +
                ", driveMileNew='" + driveMileNew + '\'' +
                ", driveMileOld='" + driveMileOld + '\'' +
                '}';
    }
}
