/*
 * Serializable route result: a list of Point plus duration and mileage as text. Only the list has
 * a getter, and it returns the same list reference it was given.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Route of a rescue order: its points, duration and mileage.
 */
public class TrackInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Point> list;
    private String duration;
    private String mileage;

    public List<Point> getList() {
        return list;
    }

    public void setList(List<Point> list) {
        this.list = list;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
