/*
 * Holds one count row: a work order type, a growth status and the count for that pair.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class WorkOrderCount implements Serializable {
    private static final long serialVersionUID = -1;

    private int woType;
    private String growthStatus;
    private int cnt;

    public String getGrowthStatus() {
        return growthStatus;
    }

    public void setGrowthStatus(String growthStatus) {
        this.growthStatus = growthStatus;
    }

    /**
     * The accessor pair is named getCNT and setCNT, so bean-style tools that derive property names
     * from accessors see CNT rather than cnt.
     */
    public int getCNT() {
        return cnt;
    }

    public void setCNT(int cnt) {
        this.cnt = cnt;
    }

    public int getWoType() {
        return woType;
    }

    public void setWoType(int woType) {
        this.woType = woType;
    }

    @Override
    public String toString() {
        return "WorkOrderCount{" +
                "woType=" + woType +
                ", growthStatus='" + growthStatus + '\'' +
                ", cnt=" + cnt +
                '}';
    }
}
