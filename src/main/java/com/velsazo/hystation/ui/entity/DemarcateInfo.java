package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Result of demarcate: the device read for the vehicle. The replace screen passes the Mess itself
 * as "demarcateInfo", so Mess extends this class and is its own device info.
 */
public class DemarcateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public Mess getMess() {
        return this instanceof Mess ? (Mess) this : null;
    }
}
