/*
 * Event carrying one integer progress value, fixed at construction and read back unchanged.
 */
package com.velsazo.hystation.ui.entity;

public class UploadAppProgressEvent extends EventBusEvent {
    private int progress;

    public UploadAppProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
