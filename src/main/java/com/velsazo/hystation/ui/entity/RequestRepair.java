/*
 * Models the request body sent when a repair item is submitted, combining the work order code, the
 * operation type and photo flag, location, process text, activity fields, fault and diagnosis
 * details, media and a list of part groups. Callers fill it through setters and read it back
 * through getters. Every String getter maps a null field to "", so code reading through the
 * getters never sees null.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @use 上传服务器 维修数据描述
 * 本次维修项点提交对象数据模型RequestBody
 */
public class RequestRepair implements Serializable {

    private static final long serialVersionUID = -2388900489444326774L;

    private String token = "";
    private String woCode = "";//服务工单code
    private String maintenanceWay = "";//维修方式
    private String picUrl = "";//拍照图片
    private String opProcess = "";//维修过程描述
    private String lon = "";//经度
    private String lat = "";//维度
    private String failFlag = "";//1 0--失败
    private String opType = "";//1-开始维修 2-接车 -3:维修完毕
    private String picFlag = "";//0 开始维修强制拍摄的照片，1 强制拍摄的照片 2--循环照片组
    // 多组维修项点，只有不相同的，传一条   opType=2  不传就行；
    private String activeId = "";//活动ID
    private String activeCode = "";//活动编码
    private String activeName = "";//活动名称

    //部件更换类型跟故障缓存码，都在有自检信息时，上传
    private String replacementType;//部件更换类型     空，1--部件更换    0---非部件维修
    private String faultRecordId;//故障缓存码  上次缓存成功的话，有值；新增的
    private String diagnosisCount;//诊断流水
    /**
     * Kept as a String like every other scalar here, so a count must be converted to text before
     * it is passed to setTotalFileCnt.
     */
    private String totalFileCnt;//文件总数
    private String mediaUrl;//媒体列表
    private List<MatterInfo> matterList;//多组配件数据


    /**
     * Getter pattern used throughout: a null field, whether never set or set to null, reads back
     * as an empty string.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWoCode() {
        return woCode == null ? "" : woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getMaintenanceWay() {
        return maintenanceWay == null ? "" : maintenanceWay;
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    public String getPicUrl() {
        return picUrl == null ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOpProcess() {
        return opProcess == null ? "" : opProcess;
    }

    public void setOpProcess(String opProcess) {
        this.opProcess = opProcess;
    }

    public String getLon() {
        return lon == null ? "" : lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat == null ? "" : lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getFailFlag() {
        return failFlag == null ? "" : failFlag;
    }

    public void setFailFlag(String failFlag) {
        this.failFlag = failFlag;
    }

    public String getOpType() {
        return opType == null ? "" : opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getPicFlag() {
        return picFlag == null ? "" : picFlag;
    }

    public void setPicFlag(String picFlag) {
        this.picFlag = picFlag;
    }

    public String getActiveId() {
        return activeId == null ? "" : activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveCode() {
        return activeCode == null ? "" : activeCode;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public String getActiveName() {
        return activeName == null ? "" : activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getReplacementType() {
        return replacementType == null ? "" : replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
    }

    public String getFaultRecordId() {
        return faultRecordId == null ? "" : faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisCount() {
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getTotalFileCnt() {
        return totalFileCnt == null ? "" : totalFileCnt;
    }

    public void setTotalFileCnt(String totalFileCnt) {
        this.totalFileCnt = totalFileCnt;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * With no list set, this returns a new empty list on each call that is not stored in the
     * field, so items added to that result are lost; a caller building the part groups must pass
     * its own list to setMatterList.
     */
    public List<MatterInfo> getMatterList() {
        return matterList == null ? new ArrayList<>() : matterList;
    }

    public void setMatterList(List<MatterInfo> matterList) {
        this.matterList = matterList;
    }

    @Override
    public String toString(){
        return GsonUtils.toJson(this);
    }
}
