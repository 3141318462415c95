/*
 * Serializable holder for one app-update record: download URL, description, version name and an
 * int force-update indicator, each with a plain getter and setter.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 新版本信息 from the update check.
 */
public class AppInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String apkUrl;
    private String updateDesc;
    private String appVersionName;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    private int isNeedToForceUpdate;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getIsNeedToForceUpdate() {
        return isNeedToForceUpdate;
    }

    public void setIsNeedToForceUpdate(int isNeedToForceUpdate) {
        this.isNeedToForceUpdate = isNeedToForceUpdate;
    }
}
