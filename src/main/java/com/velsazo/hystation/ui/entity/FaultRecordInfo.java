/*
 * Records the result of the last diagnosis: a sync result, the ID returned on save, the diagnosis
 * time and the diagnosis count, all kept as strings. Every getter maps null to "", but toString
 * prints the raw fields, so the two can disagree on an unset value. The full constructor takes the
 * values in declaration order.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 描述：上次诊断的故障信息
 */
public class FaultRecordInfo implements Serializable {

    private static final long serialVersionUID = -3543207910621862793L;
    /**
     * syncResult : 0
     * faultRecordId : 1
     * diagnosisTime : 1
     * diagnosisCount : 1
     */

    private String syncResult;//上传同步结果（0：成功，1：失败）
    private String faultRecordId;//上传保存时返回的ID
    private String diagnosisTime;//诊断时间
    private String diagnosisCount;//诊断次数

    public String getSyncResult() {
        // Per the field comment, "0" means success and "1" means failure. An unset value comes
        // back as "", which equals neither, so a check such as equals("0") treats it as not
        // successful.
        return syncResult == null ? "" : syncResult;
    }

    public void setSyncResult(String syncResult) {
        this.syncResult = syncResult;
    }

    public String getFaultRecordId() {
        return faultRecordId == null ? "" : faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisTime() {
        return diagnosisTime == null ? "" : diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDiagnosisCount() {
        // The count is a string, so arithmetic needs a parse, and that parse must cope with the ""
        // returned for null.
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    /**
     * All four parameters are Strings in field order, so swapped arguments compile without
     * complaint.
     */
    public FaultRecordInfo(String syncResult, String faultRecordId, String diagnosisTime, String diagnosisCount) {
        this.syncResult = syncResult;
        this.faultRecordId = faultRecordId;
        this.diagnosisTime = diagnosisTime;
        this.diagnosisCount = diagnosisCount;
    }

    public FaultRecordInfo() {
    }

    @Override
    public String toString() {
        // This uses the fields directly, so a null shows as 'null' here while the getters return
        // "".
        return "FaultRecordInfo{" +
                "syncResult='" + syncResult + '\'' +
                ", faultRecordId='" + faultRecordId + '\'' +
                ", diagnosisTime='" + diagnosisTime + '\'' +
                ", diagnosisCount='" + diagnosisCount + '\'' +
                '}';
    }
}
