/*
 * Three public string fields for one repair item, its repair way and an opId, read and written
 * directly rather than through accessors.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class MaintenanceInfo implements Serializable {
    public String repairItemName;  //维修项目名称
    public String maintenanceWay;  //维修方式
    public String opId;  //维修站岗位id

    public MaintenanceInfo(String repairItemName, String maintenanceWay, String opId) {
        this.repairItemName = repairItemName;
        this.maintenanceWay = maintenanceWay;
        this.opId = opId;
    }

    /**
     * Leaves all three fields null, and nothing in this class supplies defaults.
     */
    public MaintenanceInfo() {
    }

}
