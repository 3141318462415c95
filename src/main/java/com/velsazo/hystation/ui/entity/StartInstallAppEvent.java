/*
 * Event carrying one flag that tells subscribers whether an app install is starting, fixed at
 * construction.
 */
package com.velsazo.hystation.ui.entity;

public class StartInstallAppEvent extends EventBusEvent {
    private boolean isStartInstall;

    public StartInstallAppEvent(boolean isStartInstall) {
        this.isStartInstall = isStartInstall;
    }

    public boolean isStartInstall() {
        return isStartInstall;
    }
}
