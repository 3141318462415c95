/*
 * Holds one page's list of black-listed vehicle entries; the list can be set but has no getter
 * here.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * One page of black-listed vehicles.
 */
public class CarBlackInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CarBlackInfo> list;

    public void setList(List<CarBlackInfo> list) {
        this.list = list;
    }
}
