/*
 * Read-only route point: latitude, longitude and speed are set once by the constructor, have no
 * setters, and are read back as text.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * One point of a rescue route: latitude, longitude and speed as text.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    private String latitude;
    private String longitude;
    private String speed;

    /**
     * Three String parameters in the order latitude, longitude, speed; swapped arguments compile
     * without warning.
     */
    public Point(String latitude, String longitude, String speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }
}
