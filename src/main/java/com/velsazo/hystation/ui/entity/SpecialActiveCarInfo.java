/*
 * Pairs a special activity ID with a vehicle VIN code; each getter turns a null field into an
 * empty string, so callers can compare or show either value without a null check.
 */
package com.velsazo.hystation.ui.entity;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 专项活动车辆信息 SPECIAL_ACTIVE_CAR_INFO
 specialActiveId : 专项活动Id
 vinCode : VIN码
 */

public class SpecialActiveCarInfo implements Serializable {
    private static final long serialVersionUID = 2577964755238977720L;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    private String specialActiveId;
    private String vinCode;

    public String getSpecialActiveId() {
        return specialActiveId == null ? "" : specialActiveId;
    }

    public void setSpecialActiveId(String specialActiveId) {
        this.specialActiveId = specialActiveId;
    }

    public String getVinCode() {
        return vinCode == null ? "" : vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * There is no no-argument constructor, so both values are supplied at creation, though either
     * may still be null.
     */
    public SpecialActiveCarInfo(String specialActiveId, String vinCode) {
        this.specialActiveId = specialActiveId;
        this.vinCode = vinCode;
    }
}
