/*
 * Wraps a single distance kept as a string. The getter gives "" when it is null, so a caller that
 * parses it as a number must handle the empty case.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class DistancePolicyOutWoInfo implements Serializable {


    private static final long serialVersionUID = -8654147378639689659L;
    private String distance;

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
