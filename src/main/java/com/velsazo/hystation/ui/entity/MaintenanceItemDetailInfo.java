/*
 * Collects the details of one repair item: its repair way, a list of MatterInfo material lines,
 * picture URLs, fault diagnosis values and a media URL. Values arrive through the individual
 * setters or in one setData call, which writes every string field except mediaUrl and leaves
 * matterList untouched. The getters turn null strings into "" and a null list into a new empty
 * list, so views can read them without null checks; getMediaUrl alone returns its field unchanged.
 * toString hands the object to GsonUtils.toJson.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceItemDetailInfo implements Serializable {
    private static final long serialVersionUID = -3772580163325158462L;

    public String getMaintenanceWay() {
        if(maintenanceWay == null){
            return "";
        }else{
            return maintenanceWay;
        }
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    private String maintenanceWay;//维修方式

    public List<MatterInfo> getMatterList() {
        // When the field is null, a new empty list is returned and not stored, so adding to it
        // does not change this object. Adding items through the returned list only takes effect
        // while the field holds a real list.
        if(matterList == null){
            return new ArrayList<>();
        }else{
            return matterList;
        }

    }



    public void setMatterList(List<MatterInfo> matterList) {
        this.matterList = matterList;
    }

    /**
     * Starts as an empty list, so on a freshly built object getMatterList returns this same
     * instance, and additions to it persist.
     */
    private List<MatterInfo> matterList = new ArrayList<>();

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public String getReplacementTypeName() {
        if(replacementTypeName == null){
            return "";
        }else{
            return replacementTypeName;
        }
    }

    public void setReplacementTypeName(String replacementTypeName) {
        this.replacementTypeName = replacementTypeName;
    }

    public String getDiagnosisResult() {
        if(diagnosisResult == null){
            return "";
        }else{
            return diagnosisResult;
        }
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }

    public String getFaultRecordId() {
        if(faultRecordId == null){
            return "";
        }else{
            return faultRecordId;
        }
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisTime() {
        if(diagnosisTime == null){
            return "";
        }else{
            return diagnosisTime;
        }
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDiagnosisCount() {
        if(diagnosisCount == null){
            return "";
        }else{
            return diagnosisCount;
        }
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getRepairItemName() {
        if(repairItemName == null){
            return "";
        }else{
            return repairItemName;
        }
    }

    public void setRepairItemName(String repairItemName) {
        this.repairItemName = repairItemName;
    }

    /**
     * Each picture URL getter returns "" when the value is unset, so callers cannot tell an unset
     * URL from one set to "".
     */
    public String getBeforePicUrl() {
        if(beforePicUrl == null){
            return "";
        }else{
            return beforePicUrl;
        }
    }

    public void setBeforePicUrl(String beforePicUrl) {
        this.beforePicUrl = beforePicUrl;
    }

    public String getAfterPicUrl() {
        if(afterPicUrl == null){
            return "";
        }else{
            return afterPicUrl;
        }
    }

    public void setAfterPicUrl(String afterPicUrl) {
        this.afterPicUrl = afterPicUrl;
    }

    public String getOtherPicUrl() {
        if(otherPicUrl == null){
            return "";
        }else{
            return otherPicUrl;
        }
    }

    public void setOtherPicUrl(String otherPicUrl) {
        this.otherPicUrl = otherPicUrl;
    }

    public String getAllPicUrl() {
        if(allPicUrl == null){
            return "";
        }else{
            return allPicUrl;
        }
    }

    public void setAllPicUrl(String allPicUrl) {
        this.allPicUrl = allPicUrl;
    }

    public String getUserFeedBack() {
        if(userFeedBack == null){
            return "";
        }else{
            return userFeedBack;
        }
    }

    public void setUserFeedBack(String userFeedBack) {
        this.userFeedBack = userFeedBack;
    }

    public String getMediaUrl() {
        // Returns null when unset, unlike every other getter in this class, which returns "" or an
        // empty list.
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    private String replacementTypeName;  //提换类别名称

    private String diagnosisResult;  //故障诊断结果

    private String faultRecordId;  //故障诊断id

    private String repairItemName;  //维修项目名称

    private String beforePicUrl;  //故障前照片Url

    private String afterPicUrl;   //故障后照片Url

    private String otherPicUrl;   //其他佐证照片Url

    private String allPicUrl;   //所有照片Url

    private String userFeedBack;  //故障描述

    private String mediaUrl;    //系统诊断报文压缩包

    private String diagnosisTime;   //故障诊断时间

    private String diagnosisCount;  //同一故障诊断次数


    /**
     * All twelve parameters are strings, in an order that differs from the field declarations and
     * ends with maintenanceWay, so swapped arguments compile silently. mediaUrl and matterList are
     * not touched. For example, after setMediaUrl("x") followed by setData(...), getMediaUrl()
     * still returns "x".
     */
    public void setData(String repairItemName, String beforePicUrl, String afterPicUrl, String otherPicUrl, String allPicUrl, String userFeedBack, String replacementTypeName,
                        String diagnosisResult, String faultRecordId,String diagnosisTime,  String diagnosisCount,String maintenanceWay) {
        this.repairItemName = repairItemName;
        this.beforePicUrl = beforePicUrl;
        this.afterPicUrl = afterPicUrl;
        this.otherPicUrl = otherPicUrl;
        this.allPicUrl = allPicUrl;
        this.userFeedBack = userFeedBack;
        this.replacementTypeName = replacementTypeName;
        this.diagnosisResult = diagnosisResult;
        this.faultRecordId = faultRecordId;
        this.diagnosisTime = diagnosisTime;
        this.diagnosisCount = diagnosisCount;
        this.maintenanceWay = maintenanceWay;
    }


}
