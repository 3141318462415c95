/*
 * Holds one supplement-supplies application: an audit status, a title, an application time and the
 * list of material entries, all as public fields read and written directly.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.List;

public class SupplementSuppliesItem implements Serializable {

    public int auditStatus;
    public String title;
    public String applyTime;
    /**
     * Stored as passed in; when it is null, toString prints "null" in its place.
     */
    public List<MatterInfo> appendMaterielDtoList;

    @Override
    public String toString() {
        return "SupplementSuppliesItem{" +
                "auditStatus=" + auditStatus +
                ", title='" + title + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", appendMaterielDtoList=" + appendMaterielDtoList +
                '}';
    }

    public SupplementSuppliesItem(int auditStatus, String title, String applyTime, List<MatterInfo> appendMaterielDtoList) {
        this.auditStatus = auditStatus;
        this.title = title;
        this.applyTime = applyTime;
        this.appendMaterielDtoList = appendMaterielDtoList;
    }

    public SupplementSuppliesItem() {
    }
}
