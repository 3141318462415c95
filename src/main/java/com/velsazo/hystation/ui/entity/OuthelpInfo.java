/*
 * Holds a work-order code and a numeric status, with accessors and a toString that prints both.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 外出救援的信息
 */

public class OuthelpInfo implements Serializable {
    private static final long serialVersionUID = -1L;

    private String woCode;
    /**
     * An int, so it is 0 until set; OrderDetailInfo keeps its woStatus as a String instead.
     */
    private int woStatus;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public int getWoStatus() {
        return woStatus;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    @Override
    public String toString() {
        return "OuthelpInfo{" +
                "woCode='" + woCode + '\'' +
                ", woStatus=" + woStatus +
                '}';
    }
}
