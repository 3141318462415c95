/*
 * Carries the push token given at construction; there is no setter, only a package-private field.
 */
package com.velsazo.hystation.ui.entity;

/**
 * 注册推送
 */

public class PushRegisterSuccessEvent extends EventBusEvent {
    String pushToken;

    public PushRegisterSuccessEvent(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
