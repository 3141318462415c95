package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Push message of code "20" (notice about a vehicle), as Gson reads it.
 */
public class MessageInfoNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String vin;

    public String getVin() {
        return vin;
    }
}
