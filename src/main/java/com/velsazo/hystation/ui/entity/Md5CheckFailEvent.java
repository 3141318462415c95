/*
 * Event object that carries one AppInfo, fixed at construction because the field has no setter.
 */
package com.velsazo.hystation.ui.entity;

public class Md5CheckFailEvent extends EventBusEvent {
    private AppInfo info;

    public Md5CheckFailEvent(AppInfo info) {
        this.info = info;
    }

    public AppInfo getInfo() {
        return info;
    }
}
