/*
 * Holds one vehicle's detail record: identifiers, purchase date, accumulated mileage, engine data,
 * type, recent fault codes, a repair flag, a rating, advice and maintenance status. Only the
 * activeRecord and expertAdvice getters replace null with ""; every other getter returns the field
 * as stored, null included. toString renders the object as JSON through GsonUtils.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

/**
 * 车辆信息
 */

public class CarDetailInfo implements Serializable {
    /**
     * With a fixed serialVersionUID, Java deserialization keeps matching this class after
     * compatible field changes, as long as this value stays the same.
     */
    private static final long serialVersionUID = -1L;

    private String chassisNum;//底盘号
    private String buyTime;//购买日期
    private String dirveMile;//累计行驶里程
    private String engineType;//发动机型号
    private String engineNum;//发动机出厂编号
    private String carType;//车辆型号
    private String carTypeDesc;//车型
    private String carVin;//车辆vin码
    private String activeRecord;//近期故障码
    /**
     * Because this is an int it defaults to 0, so a record with no value set reads as "no repair
     * record".
     */
    private int repairRecord;//是否有维修记录，0-无；1-有
    private String carLevel;//车辆评级
    private String expertAdvice;//专家建议
    private String compMaintainStatus;//保养关怀状态
    /**
     * No getter substitutes a value for this field; a null here reaches callers unchanged.
     */
    private String compMaintainEngine;

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    /**
     * This field is declared below its accessors, which Java allows. It is also the last
     * constructor parameter, after compMaintainEngine.
     */
    private String engineCode;

    /**
     * Returning "" here lets a fault-code view show the value directly even when none was
     * supplied.
     */
    public String getActiveRecord() {
        return activeRecord == null ? "" : activeRecord;
    }

    public void setActiveRecord(String activeRecord) {
        this.activeRecord = activeRecord;
    }

    public String getExpertAdvice() {
        return expertAdvice==null?"":expertAdvice;
    }

    public void setExpertAdvice(String expertAdvice) {
        this.expertAdvice = expertAdvice;
    }

    public String getCarLevel() {
        // Unlike activeRecord and expertAdvice, this getter can return null, so callers must check
        // for it.
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }


    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getDirveMile() {
        return dirveMile;
    }

    public void setDirveMile(String dirveMile) {
        this.dirveMile = dirveMile;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public int getRepairRecord() {
        return repairRecord;
    }

    public void setRepairRecord(int repairRecord) {
        this.repairRecord = repairRecord;
    }

    public String getCompMaintainStatus() {
        return compMaintainStatus;
    }

    public void setCompMaintainStatus(String compMaintainStatus) {
        this.compMaintainStatus = compMaintainStatus;
    }

    public String getCompMaintainEngine() {
        return compMaintainEngine;
    }

    public void setCompMaintainEngine(String compMaintainEngine) {
        this.compMaintainEngine = compMaintainEngine;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    /**
     * The parameters follow the field order, with engineCode last. Most of them are adjacent
     * Strings, so swapping two arguments still compiles and quietly stores values in the wrong
     * fields.
     */
    public CarDetailInfo(String chassisNum, String buyTime, String dirveMile, String engineType, String engineNum, String carType, String carTypeDesc, String carVin, String activeRecord, int repairRecord, String carLevel, String expertAdvice, String compMaintainStatus, String compMaintainEngine, String engineCode) {
        this.chassisNum = chassisNum;
        this.buyTime = buyTime;
        this.dirveMile = dirveMile;
        this.engineType = engineType;
        this.engineNum = engineNum;
        this.carType = carType;
        this.carTypeDesc = carTypeDesc;
        this.carVin = carVin;
        this.activeRecord = activeRecord;
        this.repairRecord = repairRecord;
        this.carLevel = carLevel;
        this.expertAdvice = expertAdvice;
        this.compMaintainStatus = compMaintainStatus;
        this.compMaintainEngine = compMaintainEngine;
        this.engineCode = engineCode;
    }

    /**
     * Leaves every String null and repairRecord at 0; fields are expected to be filled afterward
     * through the setters.
     */
    public CarDetailInfo() {

    }
}
