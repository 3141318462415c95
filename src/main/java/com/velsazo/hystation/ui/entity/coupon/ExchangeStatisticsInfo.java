/*
 * Holds summary totals of coupon exchanges for one coupon type across the range held in start and
 * end: a long count and a double amount. Values arrive through the full constructor or the
 * setters. toString prints every field, including the two range bounds.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

/**
 * 兑换统计信息
 * 时间区间：start-end
 *
 */
public class ExchangeStatisticsInfo implements Serializable {

    private static final long serialVersionUID = -362094130907984311L;
    /**
     * 查询时间
     */
    public String start;
    /**
     * start and end are public and have no getters or setters, so callers read and write them
     * directly. Both are plain strings, and no format is checked here.
     */
    public String end;
    /**
     * 优惠券类型
     */
    private String couponType;
    /**
     * 优惠券类型名称
     */
    private String couponTypeValue;
    /**
     * 兑换总数量
     */
    private long exchangeQuantity;
    /**
     * 兑换总金额
     */
    private double exchangePrices;

    public long getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(long exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public double getExchangePrices() {
        return exchangePrices;
    }

    public void setExchangePrices(double exchangePrices) {
        this.exchangePrices = exchangePrices;
    }

    /**
     * Returns the stored value unchanged, so this is null when it was never set.
     * getCouponTypeValue behaves the same way, unlike the getters of the detail record, which
     * default to an empty string.
     */
    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponTypeValue() {
        return couponTypeValue;
    }

    public void setCouponTypeValue(String couponTypeValue) {
        this.couponTypeValue = couponTypeValue;
    }

    @Override
    public String toString() {
        return "ExchangeStatisticsInfo{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", couponType='" + couponType + '\'' +
                ", couponTypeValue='" + couponTypeValue + '\'' +
                ", exchangeQuantity=" + exchangeQuantity +
                ", exchangePrices=" + exchangePrices +
                '}';
    }

    /**
     * The first two arguments fill the public range fields start and end. The rest follow in this
     * order: type, type name, count and amount.
     */
    public ExchangeStatisticsInfo(String start, String end, String couponType, String couponTypeValue, long exchangeQuantity, double exchangePrices) {
        this.start = start;
        this.end = end;
        this.couponType = couponType;
        this.couponTypeValue = couponTypeValue;
        this.exchangeQuantity = exchangeQuantity;
        this.exchangePrices = exchangePrices;
    }

    public ExchangeStatisticsInfo() {
    }
}
