/*
 * Holds public string coordinates and place names for where a user uploaded and where the user is
 * now, plus an audit status, an option and an audit time. It has no behavior.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class DataBean implements Serializable {

    public String uploadAddr;//用户上传地点

    public String currAddr;//用户当前地点
    public String currLon;//用户当前地点经度
    public String currLat;//用户当前地点纬度
    public int auditStatus;
    public String option;
    public String auditTime;
    public String uploadLon;//用户上传地点经度
    public String uploadLat;

}
