package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * Result of starting an active service: the record id later uploads refer to.
 */
public class StartRepairInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
