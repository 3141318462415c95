/*
 * Holds one row of a status summary: a work-order type, a status code with its display name, and
 * how many orders have them, as a plain serializable bean with getters and setters.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Count of work orders of one type and status (countWithStatus).
 */
public class WorkOrderStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String woType;
    private String status;
    private String statusName;
    /**
     * Zero when the field is never set.
     */
    private int count;

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
