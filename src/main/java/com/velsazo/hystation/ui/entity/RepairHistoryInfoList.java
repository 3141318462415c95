package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @use 维修历史信息记录列表
 */
public class RepairHistoryInfoList implements Serializable {

    /**
     * Fixed stream version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -1L;

    /**
     * page_total : 0
     * total : 0
     */
    private int page_total;
    private int total;
    /**
     * userid : 100000
     * repairitemcode : AAA
     * matainbtype : 1
     * diagnosistime : 2021年01月20日
     * repairitemtype : AAA
     * mediaurl : AAA
     * matainremark : AAA
     * repairitemname : AAA
     * specialactiveName : AAA
     * pause_flag : 0
     * replacementtype : AAA
     * repairlon : AAA
     * faultrecordid : AAA
     * fmi : AAA
     * specialactiveid : AAA
     * pcode : AA
     * repaircomplete_flag : 0
     * spn : AAA
     * modtime : 1611040980000
     * repairlat : AAA
     * faultmesg : AAA
     * repairitemtypename : AAA
     * repairAdd : 北京
     * matainName : AAA
     * matainCode : AAA
     * matainbname : AAA
     * preAreaCode : AAA
     * faultreason : 系统故障。请重启系统
     * targetareacode : 634122
     * diagnosiscount : 01
     */

    private List<RepairHistoryInfo> list = new ArrayList<>();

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

    /**
     * Returns the held list itself, so caller changes show in this object; after setList(null) it
     * returns null, not an empty list.
     */
    public List<RepairHistoryInfo> getList() {
        return list;
    }

    public void setList(List<RepairHistoryInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RepairHistoryInfoList{" +
                "page_total=" + page_total +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
