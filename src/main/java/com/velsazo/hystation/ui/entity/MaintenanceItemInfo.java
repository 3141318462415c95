/*
 * Serializable wrapper around a public list of MaintenanceInfo items. toStr produces JSON through
 * Gson, and toString produces a readable form for logs.
 */
package com.velsazo.hystation.ui.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceItemInfo implements Serializable {
    public List<MaintenanceInfo> list = new ArrayList<>();

    /**
     * Builds a new Gson on each call and serializes the list field together with the public fields
     * of its MaintenanceInfo entries.
     */
    public String toStr(){
        Gson gson=new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "MaintenanceItemInfo{" +
                "list=" + list +
                '}';
    }
}
