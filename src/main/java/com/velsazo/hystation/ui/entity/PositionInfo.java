/*
 * Serializable, read-only address record: the constructor sets eight String parts, from province
 * down to addr, and only getters follow.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Address parts of a reverse-geocoded position.
 */
public class PositionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String province;
    private String city;
    private String dist;
    private String town;
    private String village;
    private String area;
    private String poi;
    private String addr;

    /**
     * Eight Strings in fixed order from province to addr; the compiler cannot catch two swapped
     * arguments, and null values are stored as given.
     */
    public PositionInfo(String province, String city, String dist, String town, String village, String area, String poi, String addr) {
        this.province = province;
        this.city = city;
        this.dist = dist;
        this.town = town;
        this.village = village;
        this.area = area;
        this.poi = poi;
        this.addr = addr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getTown() {
        return town;
    }

    public String getVillage() {
        return village;
    }

    public String getArea() {
        return area;
    }

    public String getPoi() {
        return poi;
    }

    public String getAddr() {
        return addr;
    }
}
