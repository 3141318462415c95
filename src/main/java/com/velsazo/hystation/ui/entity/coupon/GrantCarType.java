/*
 * Describes a vehicle type, as the class note says, by series and model ids and names, a chassis
 * number, and three date ranges named offline, sales and std. Its getters and setters store and
 * return values unchanged. A full constructor sets all eleven fields, and toString lists every
 * field. No date format and no order between start and end dates are checked here.
 */
package com.velsazo.hystation.ui.entity.coupon;

import java.io.Serializable;

/**
 * 车型
 */
public class GrantCarType implements Serializable {

    private static final long serialVersionUID = -1;

    /**
     * The order in which the fields are declared differs from the constructor's parameter order,
     * so check the constructor before adding or reordering fields.
     */
    private String modelId;
    private String modelName;
    private String seriesId;
    private String seriesName;
    private String chassisNum;
    private String offlineStartDate;
    private String offlineEndDate;
    /**
     * Only the two sales dates start as empty strings; every other field starts as null. A
     * default-built instance therefore reports "" for the sales dates and null for the rest, and
     * toString prints them as '' and 'null'.
     */
    private String salesStartDate = "";
    private String salesEndDate = "";
    private String stdStartDate;
    private String stdEndDate;

    public GrantCarType() {
    }

    /**
     * The order here is series, model, offline range, sales range, chassis number, then std range.
     * All eleven parameters are Strings, so a misplaced argument compiles without error. Passing
     * null for a sales date replaces its empty-string default with null.
     */
    public GrantCarType(String seriesId, String seriesName, String modelId, String modelName, String offlineStartDate, String offlineEndDate, String salesStartDate, String salesEndDate, String chassisNum, String stdStartDate, String stdEndDate) {
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.offlineStartDate = offlineStartDate;
        this.offlineEndDate = offlineEndDate;
        this.salesStartDate = salesStartDate;
        this.salesEndDate = salesEndDate;
        this.chassisNum = chassisNum;
        this.stdStartDate = stdStartDate;
        this.stdEndDate = stdEndDate;
    }

    public String getStdStartDate() {
        return stdStartDate;
    }

    public void setStdStartDate(String stdStartDate) {
        this.stdStartDate = stdStartDate;
    }

    public String getStdEndDate() {
        return stdEndDate;
    }

    public void setStdEndDate(String stdEndDate) {
        this.stdEndDate = stdEndDate;
    }

    /**
     * Returns an empty string, not null, for an instance built with the no-argument constructor
     * whose sales dates were never set.
     */
    public String getSalesStartDate() {
        return salesStartDate;
    }

    public void setSalesStartDate(String salesStartDate) {
        this.salesStartDate = salesStartDate;
    }

    public String getSalesEndDate() {
        return salesEndDate;
    }

    public void setSalesEndDate(String salesEndDate) {
        this.salesEndDate = salesEndDate;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getOfflineStartDate() {
        return offlineStartDate;
    }

    public void setOfflineStartDate(String offlineStartDate) {
        this.offlineStartDate = offlineStartDate;
    }

    public String getOfflineEndDate() {
        return offlineEndDate;
    }

    public void setOfflineEndDate(String offlineEndDate) {
        this.offlineEndDate = offlineEndDate;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, for example seriesName='null'.
        final StringBuffer sb = new StringBuffer("GrantCarType{");
        sb.append("seriesId='").append(seriesId).append('\'');
        sb.append(", seriesName='").append(seriesName).append('\'');
        sb.append(", modelId='").append(modelId).append('\'');
        sb.append(", modelName='").append(modelName).append('\'');
        sb.append(", offlineStartDate='").append(offlineStartDate).append('\'');
        sb.append(", offlineEndDate='").append(offlineEndDate).append('\'');
        sb.append(", salesStartDate='").append(salesStartDate).append('\'');
        sb.append(", salesEndDate='").append(salesEndDate).append('\'');
        sb.append(", chassisNum='").append(chassisNum).append('\'');
        sb.append(", stdStartDate='").append(stdStartDate).append('\'');
        sb.append(", stdEndDate='").append(stdEndDate).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
