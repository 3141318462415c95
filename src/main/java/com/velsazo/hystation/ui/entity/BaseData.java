package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * One code-table entry of common/basedata: numeric value and its display name.
 */
public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int value;
    private String name;

    public BaseData(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
