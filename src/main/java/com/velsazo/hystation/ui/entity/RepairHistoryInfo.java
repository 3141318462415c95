/*
 * Holds one repair history entry: way, process, time, mileage and an active-service flag, all as
 * strings with plain accessors.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class RepairHistoryInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    private String maintenanceWay;
    private String maintenanceProcess;
    private String maintenanceTime;
    private String dirveMile;
    /**
     * The only field here whose getter maps null to an empty string; the other four getters can
     * return null.
     */
    private String isActiveService;

    public String getIsActiveService() {
        return isActiveService == null ? "" : isActiveService;
    }

    public void setIsActiveService(String isActiveService) {
        this.isActiveService = isActiveService;
    }

    public String getMaintenanceWay() {
        return maintenanceWay;
    }

    public void setMaintenanceWay(String maintenanceWay) {
        this.maintenanceWay = maintenanceWay;
    }

    public String getMaintenanceProcess() {
        return maintenanceProcess;
    }

    public void setMaintenanceProcess(String maintenanceProcess) {
        this.maintenanceProcess = maintenanceProcess;
    }

    public String getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public String getDirveMile() {
        return dirveMile;
    }

    public void setDirveMile(String dirveMile) {
        this.dirveMile = dirveMile;
    }

    /**
     * Lists four fields and leaves out isActiveService, so that flag never appears in this output.
     */
    @Override
    public String toString() {
        return "RepairHistoryInfo{" +
                "maintenanceWay='" + maintenanceWay + '\'' +
                ", maintenanceProcess='" + maintenanceProcess + '\'' +
                ", maintenanceTime='" + maintenanceTime + '\'' +
                ", dirveMile='" + dirveMile + '\'' +
                '}';
    }
}
