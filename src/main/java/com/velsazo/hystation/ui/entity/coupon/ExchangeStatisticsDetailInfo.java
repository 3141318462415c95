/*
 * Describes one exchange record: vin, exchange time, price and woCode. Each String getter turns a
 * null field into an empty string, so callers can display or compare the values without null
 * checks. The price is a primitive double and defaults to 0.0.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

public class ExchangeStatisticsDetailInfo implements Serializable{

    private static final long serialVersionUID = -7457950165358690419L;

    private String vin;
    private String exchangeTime;
    private double exchangePrices;
    private String woCode;
    public String getVin() {
        return vin == null ? "" : vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    public String getExchangeTime() {
        return exchangeTime == null ? "" : exchangeTime;
    }
    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }
    public double getExchangePrices() {
        return exchangePrices;
    }
    public void setExchangePrices(double exchangePrices) {
        this.exchangePrices = exchangePrices;
    }
    public String getWoCode() {
        return woCode == null ? "" : woCode;
    }
    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }
    /**
     * Arguments fill the fields in the order they are declared. Nulls are stored as they are and
     * are only masked later by the getters.
     */
    public ExchangeStatisticsDetailInfo(String vin, String exchangeTime, double exchangePrices, String woCode) {
        this.vin = vin;
        this.exchangeTime = exchangeTime;
        this.exchangePrices = exchangePrices;
        this.woCode = woCode;
    }
    public ExchangeStatisticsDetailInfo() {
    }


}
