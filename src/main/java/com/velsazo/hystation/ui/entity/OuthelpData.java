/*
 * Pairs a token string with a list of OuthelpPosInfo points, exposed through plain accessors.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OuthelpData implements Serializable {
    private static final long serialVersionUID = -1L;
    private String token;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class; it starts
     * null and is returned as the same reference.
     */
    private ArrayList<OuthelpPosInfo> pointList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayList<OuthelpPosInfo> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<OuthelpPosInfo> pointList) {
        this.pointList = pointList;
    }

    @Override
    public String toString() {
        return "OuthelpData{" +
                "token='" + token + '\'' +
                ", pointList=" + pointList +
                '}';
    }
}
