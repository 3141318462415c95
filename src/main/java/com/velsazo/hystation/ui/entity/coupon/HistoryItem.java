/*
 * Holds one history row for a vehicle: vin, user name and phone, exchange time, exchange count
 * with its unit, the send time and a single quantity. Nothing here handles null, so unset strings
 * read as null and exchangeQuantity reads as 0. HistoryData keeps rows of this type in its list.
 */
package com.velsazo.hystation.ui.entity.coupon;

public class HistoryItem {
    private String vin;
    private String userName;
    private String phone;
    private String exchangeTime;
    /**
     * exchangeQuantity is numeric, but singleQuantity below is text, so the two cannot be compared
     * without parsing.
     */
    private int exchangeQuantity;
    private String unit;

    private String sendTime;//发券时间
    private String singleQuantity;//单次发放数（次数类）或起始金额（元金额类）

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSingleQuantity() {
        return singleQuantity;
    }

    public void setSingleQuantity(String singleQuantity) {
        this.singleQuantity = singleQuantity;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public int getExchangeQuantity() {
        return exchangeQuantity;
    }

    public void setExchangeQuantity(int exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Builds a single-line form that starts with exchangeQuantity. A null string prints as
        // 'null' inside quotes.
        final StringBuilder sb = new StringBuilder("HistoryItem{");
        sb.append("exchangeQuantity=").append(exchangeQuantity);
        sb.append(", vin='").append(vin).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", exchangeTime='").append(exchangeTime).append('\'');
        sb.append(", unit='").append(unit).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Takes all eight fields, with sendTime and singleQuantity last, after unit. Swapping any two
     * String arguments still compiles.
     */
    public HistoryItem(String vin, String userName, String phone, String exchangeTime, int exchangeQuantity, String unit, String sendTime, String singleQuantity) {
        this.vin = vin;
        this.userName = userName;
        this.phone = phone;
        this.exchangeTime = exchangeTime;
        this.exchangeQuantity = exchangeQuantity;
        this.unit = unit;
        this.sendTime = sendTime;
        this.singleQuantity = singleQuantity;
    }

    /**
     * Leaves the strings null and exchangeQuantity at 0 until the setters run.
     */
    public HistoryItem() {
    }
}
