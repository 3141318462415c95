package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Result of a recorder calibration: result code and the item it belongs to.
 */
public class DemarcateResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result;
    private Item item;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
