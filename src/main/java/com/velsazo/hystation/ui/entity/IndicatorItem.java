package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * One tab of the coupon indicator: its title.
 */
public class IndicatorItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public IndicatorItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
