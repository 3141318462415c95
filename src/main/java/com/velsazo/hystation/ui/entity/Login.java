/*
 * Carries a base64 image string and a push token together, set through the constructor or the
 * setters. The class does not implement Serializable, and its getters return the fields unchanged,
 * null included.
 */
package com.velsazo.hystation.ui.entity;

public class Login {
    private String bestimageBase64;

    private String pushToken;

    public Login(String bestimageBase64, String pushToken) {
        this.bestimageBase64 = bestimageBase64;
        this.pushToken = pushToken;
    }

    public String getBestimageBase64() {
        return bestimageBase64;
    }

    public void setBestimageBase64(String bestimageBase64) {
        this.bestimageBase64 = bestimageBase64;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
