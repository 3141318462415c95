package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * A photo or video by url (local path or uploaded URL); check marks it as selected.
 */
public class MediaPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private boolean check;

    public MediaPhoto(String url, boolean check) {
        this.url = url;
        this.check = check;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
