/*
 * Holds one service staff member's id, name, phone, level and count of pending work orders as
 * strings. Only the name and work order count getters turn null into an empty string; id, phone
 * and level come back as stored, so they can be null.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * @use 服务人员信息
 */
public class ServiceUserInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private String serviceUserId;//服务人员ID
    private String serviceUserName;//服务人员姓名
    private String serviceUserTel;//服务人员联系方式
    private String serviceUserLevel;//服务级别

    private String serviceUserWoCnt;//服务人员当前待服务工单数

    /**
     * A null count reads as "", not "0", so code that parses it as a number must handle the empty
     * case.
     */
    public String getServiceUserWoCnt(){
        return serviceUserWoCnt == null ? "" : serviceUserWoCnt;
    }

    public void setServiceUserWoCnt(String serviceUserWoCnt){
        this.serviceUserWoCnt = serviceUserWoCnt;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public String getServiceUserName() {
        return serviceUserName == null?"":serviceUserName;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

    public String getServiceUserTel() {
        return serviceUserTel;
    }

    public void setServiceUserTel(String serviceUserTel) {
        this.serviceUserTel = serviceUserTel;
    }

    public String getServiceUserLevel() {
        return serviceUserLevel;
    }

    public void setServiceUserLevel(String serviceUserLevel) {
        this.serviceUserLevel = serviceUserLevel;
    }

    @Override
    public String toString() {
        return "ServiceUserInfo{" +
                "serviceUserId='" + serviceUserId + '\'' +
                ", serviceUserName='" + serviceUserName + '\'' +
                ", serviceUserTel='" + serviceUserTel + '\'' +
                ", serviceUserLevel='" + serviceUserLevel + '\'' +
                '}';
    }

    /**
     * Note the argument order: the work order count comes before the level, unlike the field
     * declarations; both are Strings, so swapping them compiles silently.
     */
    public ServiceUserInfo(String serviceUserId, String serviceUserName, String serviceUserTel, String serviceUserWoCnt, String serviceUserLevel) {
        this.serviceUserId = serviceUserId;
        this.serviceUserName = serviceUserName;
        this.serviceUserTel = serviceUserTel;
        this.serviceUserWoCnt = serviceUserWoCnt;
        this.serviceUserLevel = serviceUserLevel;
    }

    /**
     * Leaves all fields null, so getServiceUserId, getServiceUserTel and getServiceUserLevel
     * return null until set.
     */
    public ServiceUserInfo() {
    }
}
