/*
 * Holds one page of fault records together with the diagnosis time and count they belong to and
 * the paging totals page_total and total. The list starts empty, and getList also returns a fresh
 * empty list if the field was set to null, so callers can iterate without a null check.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerstationFaultRecordInfoList implements Serializable {


    private static final long serialVersionUID = -9154160127227703986L;

    /**
     * diagnosistime : AAA
     * diagnosiscount : AA
     * page_total : 0
     * total : 0
     */
    private String diagnosisTime;
    private String diagnosisCount;
    private int page_total;
    private int total;

    /**
     * Prints the raw fields, so a null diagnosis time or list shows as "null" here even though the
     * getters would return "" or an empty list.
     */
    @Override
    public String toString() {
        return "ServerstationFaultRecordInfoList{" +
                "diagnosisTime='" + diagnosisTime + '\'' +
                ", diagnosisCount='" + diagnosisCount + '\'' +
                ", page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * spn : AA1
     * fmi : BB5
     * faultMesg : AAA
     * reason : 系统故障。请重启系统
     * pcode : AA3
     */


    private List<ServerstationFaultRecordInfo> list = new ArrayList<>();

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDiagnosisTime() {
        return diagnosisTime == null ? "" : diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getDiagnosisCount() {
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    /**
     * A list returned for a null field is new and not stored, so adding to it leaves this object
     * unchanged.
     */
    public List<ServerstationFaultRecordInfo> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ServerstationFaultRecordInfo> list) {
        this.list = list;
    }
}
