/*
 * Carries one record that pairs an id with a chassis number, with getters, setters, a full
 * constructor and an empty constructor.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

public class CarBlackInfo implements Serializable {

    private static final long serialVersionUID = -1;

    private String id;

    private String chassisNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    @Override
    public String toString() {
        return "CarBlackInfo{" +
                "id='" + id + '\'' +
                ", chassisNum='" + chassisNum + '\'' +
                '}';
    }

    /**
     * Stores both values as given, and the getters return them unchanged, so a null argument comes
     * back as null.
     */
    public CarBlackInfo(String id, String chassisNum) {
        this.id = id;
        this.chassisNum = chassisNum;
    }

    public CarBlackInfo() {
    }
}
