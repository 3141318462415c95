/*
 * Request holder for the timeout-arrival call: it has only setters, which fill token, order code,
 * an int status, reasons and a file path.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Request of timeOutArrival; its field names are the request keys (ClassUtilPlus).
 */
public class RequestTimeout implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Renaming any field changes the key sent with the request.
     */
    private String token;
    private String woCode;
    /**
     * An int, so an unset status reads as 0.
     */
    private int woStatus;
    private String applyReasons;
    private String filePath;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public void setWoStatus(int woStatus) {
        this.woStatus = woStatus;
    }

    public void setApplyReasons(String applyReasons) {
        this.applyReasons = applyReasons;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
