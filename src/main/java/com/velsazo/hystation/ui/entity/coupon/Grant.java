/*
 * Holds one coupon grant record: activity details, quota figures, validity and expiration dates,
 * and the vehicle and user the grant applies to. Every instance field is a String, including
 * counts such as carCount and remainingQuota, so any number parsing happens elsewhere. Most
 * getters replace null with an empty string, but getCouponType, getName, getPhone and
 * getChassisNum return the stored value unchanged. toString passes the whole object to
 * GsonUtils.toJson.
 */
package com.velsazo.hystation.ui.entity.coupon;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 * 用户发卷信息,含：各类优惠券剩余，可用车辆数量等。
 */
public class Grant implements Serializable {

    private static final long serialVersionUID = -1;

    /**
     * 优惠活动id
     */
    private String activityId;

    /**
     * 优惠活动标题
     */
    private String title;

    /**
     * 优惠活动内容
     */
    private String content;

    /**
     * 使用次数说明(次数：优惠次数，元：免单时限，无：按套餐内容)
     */
    private String unit;

    /**
     * 活动有效开始时间 yyyy-MM-dd HH:mm:ss
     */
    private String startDate;

    /**
     * 活动有效结束时间 yyyy-MM-dd HH:mm:ss
     */
    private String endDate;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 符合条件的车辆数量
     */
    private String carCount;

    /**
     * 优惠券过期时间 yyyy-MM-dd
     */
    private String expirationDate;

    /**
     * 剩余可发放数量
     */
    private String remainingQuota;

    /**
     * 优惠券额度
     */
    private String quota;

    /**
     * 是否无限量(Y/N),Y无限量
     */
    private String isInfinite;

    /**
     * 当前优惠券状态(Y/N),Y启用，N停用
     */
    private String status;

    /**
     * 车辆识别码
     */
    private String vin;

    /**
     * 车辆实际发券数量
     */
    private String total;

    /**
     * 过期开始时间 yyyy-MM-dd
     */
    private String expirationStartDate;

    /**
     * Like delType below, this is stored as a raw string, and no allowed values are checked here.
     * Its getter turns null into an empty string.
     */
    private String isOver;

    private String delType;

    /**
     * 优惠券类型
     */
    private String couponType;

    /**
     * 用户名称
     */
    private String name;

    /**
     * 用户手机号
     */
    private String phone;

    /**
     * 车架号
     */
    private String chassisNum;


    /**
     * The output depends on GsonUtils, so this is a JSON form of the fields rather than a
     * hand-built listing.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public String getActivityId() {
        return activityId == null ? "" : activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * carCount is text even though it holds a count. The getter yields an empty string, not 0,
     * when the field is unset, so callers that parse it must handle that case.
     */
    public String getCarCount() {
        return carCount == null ? "" : carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getExpirationDate() {
        return expirationDate == null ? "" : expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * As with carCount, an unset value reads as an empty string, which Integer.parseInt would
     * reject with a NumberFormatException.
     */
    public String getRemainingQuota() {
        return remainingQuota == null ? "" : remainingQuota;
    }

    public void setRemainingQuota(String remainingQuota) {
        this.remainingQuota = remainingQuota;
    }

    public String getQuota() {
        return quota == null ? "" : quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * The field note allows Y or N. An unset field reads as an empty string, which matches
     * neither, so code that tests for "Y" treats an unset grant as not unlimited.
     */
    public String getIsInfinite() {
        return isInfinite == null ? "" : isInfinite;
    }

    public void setIsInfinite(String isInfinite) {
        this.isInfinite = isInfinite;
    }

    /**
     * An unset status reads as an empty string, which is neither Y nor N.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVin() {
        return vin == null ? "" : vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * This pairs with expirationDate to give the expiration window. Both use yyyy-MM-dd according
     * to their field notes, while startDate and endDate also include a time.
     */
    public String getExpirationStartDate() {
        return expirationStartDate == null ? "" : expirationStartDate;
    }

    public void setExpirationStartDate(String expirationStartDate) {
        this.expirationStartDate = expirationStartDate;
    }

    public String getIsOver() {
        return isOver == null ? "" : isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public String getDelType() {
        return delType == null ? "" : delType;
    }

    public void setDelType(String delType) {
        this.delType = delType;
    }

    /**
     * Unlike the getters above, this returns null when couponType was never set. getName, getPhone
     * and getChassisNum behave the same way.
     */
    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Leaves every field null. The defaulting getters then report empty strings, while the four
     * raw getters report null.
     */
    public Grant() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    /**
     * Takes all twenty-two fields in the order they are declared. Every parameter is a String, so
     * a swapped pair of arguments still compiles, and the call order must be kept exact.
     */
    public Grant(String activityId, String title, String content, String unit, String startDate, String endDate, String activityName, String carCount, String expirationDate, String remainingQuota, String quota, String isInfinite, String status, String vin, String total, String expirationStartDate, String isOver, String delType, String couponType, String name, String phone, String chassisNum) {
        this.activityId = activityId;
        this.title = title;
        this.content = content;
        this.unit = unit;
        this.startDate = startDate;
        this.endDate = endDate;
        this.activityName = activityName;
        this.carCount = carCount;
        this.expirationDate = expirationDate;
        this.remainingQuota = remainingQuota;
        this.quota = quota;
        this.isInfinite = isInfinite;
        this.status = status;
        this.vin = vin;
        this.total = total;
        this.expirationStartDate = expirationStartDate;
        this.isOver = isOver;
        this.delType = delType;
        this.couponType = couponType;
        this.name = name;
        this.phone = phone;
        this.chassisNum = chassisNum;
    }
}
