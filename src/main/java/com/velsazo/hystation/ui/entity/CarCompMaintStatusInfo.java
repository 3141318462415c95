/*
 * Carries two status codes as strings: a warranty status, whose values "1" to "5" are named by the
 * STATUS_ constants, and a care-coupon status. Both getters return "" in place of null, so callers
 * can compare against the constants without checking for null.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class CarCompMaintStatusInfo implements Serializable {

    private static final long serialVersionUID = 8095263181739909223L;
    /**
     * 返回保养关怀状态值
     */
    public static final String STATUS_PROTECTION = "1";//在保
    public static final String STATUS_NOPROTECTION = "2";//脱保
    public static final String STATUS_ENGINEPROTECTION = "3";//发动机在保
    public static final String STATUS_CHASSISPROTECTION = "4";//底盘在保
    public static final String STATUS_ENGINE_CHASSISPROTECTION = "5";//发动机和底盘均在保

    /**
     * The getter turns a null into "", which matches none of the STATUS_ constants, so an unset
     * status compares unequal to every one of them.
     */
    private String compMaintStatus;//质保状态
    private String careCouponStatus;//关怀状态
    public String getCompMaintStatus() {
        return compMaintStatus == null ? "" : compMaintStatus;
    }

    public void setCompMaintStatus(String compMaintStatus) {
        this.compMaintStatus = compMaintStatus;
    }

    public String getCareCouponStatus() {
        return careCouponStatus==null?"":careCouponStatus;
    }

    public void setCareCouponStatus(String careCouponStatus) {
        this.careCouponStatus = careCouponStatus;
    }

}
