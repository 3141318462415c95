/*
 * Carries a coupon history summary: station name, preferential title, quantity figures, a unit, a
 * total count and a list of HistoryItem rows. Scalar values come from the constructor or the
 * setters, and the list is filled only through setList. Getters return stored values unchanged, so
 * the string fields and the list may be null.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.util.List;

public class HistoryData {
    /**
     * Typed as Object so that any value can be stored. toString appends it through its own
     * toString, or as null.
     */
    private Object stationName;
    private String preferentialTitle;
    /**
     * quantity and restQuantity are strings, while sendQuantity, exchangeQuantity and total are
     * ints. When unset, the ints default to 0 and the strings to null.
     */
    private String quantity;
    private int sendQuantity;//已发数量（次数类）

    private int exchangeQuantity;
    private String restQuantity;
    private String unit;
    private int total;
    /**
     * This field has no initializer, so it stays null until setList is called, even after the full
     * constructor runs.
     */
    private List<HistoryItem> list;

    public int getSendQuantity() {
        return sendQuantity;
    }

    public void setSendQuantity(int sendQuantity) {
        this.sendQuantity = sendQuantity;
    }

    public Object getStationName() {
        return stationName;
    }

    public void setStationName(Object stationName) {
        this.stationName = stationName;
    }

    public String getPreferentialTitle() {
        return preferentialTitle;
    }

    public void setPreferentialTitle(String preferentialTitle) {
        this.preferentialTitle = preferentialTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public String getRestQuantity() {
        return restQuantity;
    }

    public void setRestQuantity(String restQuantity) {
        this.restQuantity = restQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HistoryItem> getList() {
        return list;
    }

    public void setList(List<HistoryItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints exchangeQuantity first, then the other fields in a fixed order, ending with the
        // item list, which prints through each HistoryItem's toString.
        final StringBuilder sb = new StringBuilder("HistoryData{");
        sb.append("exchangeQuantity=").append(exchangeQuantity);
        sb.append(", stationName=").append(stationName);
        sb.append(", preferentialTitle='").append(preferentialTitle).append('\'');
        sb.append(", quantity='").append(quantity).append('\'');
        sb.append(", restQuantity='").append(restQuantity).append('\'');
        sb.append(", unit='").append(unit).append('\'');
        sb.append(", total=").append(total);
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Sets every field except list. The argument order is station, title, quantity, sendQuantity,
     * exchangeQuantity, restQuantity, unit, total.
     */
    public HistoryData(Object stationName, String preferentialTitle, String quantity, int sendQuantity,int exchangeQuantity, String restQuantity, String unit, int total) {
        this.stationName = stationName;
        this.preferentialTitle = preferentialTitle;
        this.quantity = quantity;
        this.sendQuantity = sendQuantity;
        this.exchangeQuantity = exchangeQuantity;
        this.restQuantity = restQuantity;
        this.unit = unit;
        this.total = total;
    }

    public HistoryData() {
    }
}
