/*
 * Links each maintenance-way string code to a display label. Both static lookups scan values() in
 * declaration order and return DIRECTREPAIR when nothing matches, including null input. The public
 * setters change the shared constant itself, so a change is visible everywhere in the process.
 */
package com.velsazo.hystation.ui.activity.workorder.constants;

import android.text.TextUtils;

/**
 * 维修方式枚举类
 */
public enum MaintenanceWay {

    DIRECTREPAIR("1", "直接维修"),
    CHANGEREPAIR("2", "换件维修"),
    ADDREPAIR("5", "加装件维修"),
    SUPPORTREPAIR("4", "片管支持"),
    PROTECTIONREPAIR("11", "底盘+发动机强保维修"),
    CHASSISPROTECTIONREPAIR("12", "底盘强保维修"),
    ENGINEPROTECTIONREPAIR("13", "发动机强保维修"),
    CARE("7", "客户关怀优惠券"),
    ;

    private String index;
    private String name;


    /**
     * For example, "12" returns CHASSISPROTECTIONREPAIR, while "3" falls back to DIRECTREPAIR
     * because no constant has that code.
     */
    public static MaintenanceWay getMaintenanceWayByIndex(String index) {
        MaintenanceWay[] maintenanceWays = MaintenanceWay.values();
        for (MaintenanceWay type : maintenanceWays) {
            if (TextUtils.equals(type.getIndex(),index)) {
                return type;
            }
        }
        return MaintenanceWay.DIRECTREPAIR;
    }

    /**
     * Matches the exact label string, so any variation in the text falls back to DIRECTREPAIR.
     */
    public static MaintenanceWay getMaintenanceWayByName(String name) {
        MaintenanceWay[] maintenanceWays = MaintenanceWay.values();
        for (MaintenanceWay type : maintenanceWays) {
            if (TextUtils.equals(type.getName(),name)) {
                return type;
            }
        }
        return MaintenanceWay.DIRECTREPAIR;
    }


    MaintenanceWay(String index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
