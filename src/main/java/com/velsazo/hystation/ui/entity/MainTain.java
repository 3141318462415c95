/*
 * Serializable item of an id and a name, filled either through the setters after the empty
 * constructor or by the two-argument constructor.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 维修项目/保养项目: one selectable item of queryCommonParamList.
 */
public class MainTain implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String itemName;

    /**
     * Leaves id at 0 and itemName null until they are set.
     */
    public MainTain() {
    }

    public MainTain(int id, String itemName) {
        this.id = id;
        this.itemName = itemName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
