/*
 * Holds five values (VIN, manufacturer, device number, SIM number and a financing flag) on top of
 * what DemarcateInfo provides. They are set through plain accessors or all at once by the
 * five-argument constructor.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class Mess extends DemarcateInfo implements Serializable {
    /**
     * Fixed at -1, so Java serialization matches stored instances only while this value stays
     * unchanged.
     */
    private static final long serialVersionUID = -1L;

    private String vin;               //vin码
    private String manufacturer;      //生产厂家
    private String deviceNo;          //设备号
    private String sim;               //sim卡号
    /**
     * Boxed Integer, so it is null after the no-argument constructor, and unboxing
     * getIsFinancial() into an int then throws NullPointerException.
     */
    private Integer isFinancial;      //是否融资

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public Integer getIsFinancial() {
        return isFinancial;
    }

    public void setIsFinancial(Integer isFinancial) {
        this.isFinancial = isFinancial;
    }

    /**
     * Prints only the five fields declared here; nothing inherited from DemarcateInfo appears.
     */
    @Override
    public String toString() {
        return "Mess{" +
                "vin='" + vin + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", sim='" + sim + '\'' +
                ", isFinancial=" + isFinancial +
                '}';
    }

    public Mess(String vin, String manufacturer, String deviceNo, String sim, Integer isFinancial) {
        this.vin = vin;
        this.manufacturer = manufacturer;
        this.deviceNo = deviceNo;
        this.sim = sim;
        this.isFinancial = isFinancial;
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public Mess() {

    }
}
