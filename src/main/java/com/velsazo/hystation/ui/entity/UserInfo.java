/*
 * Holds one logged-in account as a plain serializable bean: the account's identity and role, its
 * service station, the request token, the password and the auto-login flag. Other code reads the
 * token from here before it calls the server, as the location service does before it sends track
 * points. That service skips the call while the token is null or empty.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

/**
 * 登录用户: the account and its station, kept in SharedPreferences by MyApplication.
 * isAuto is "true" when the next start logs in by itself.
 */
public class UserInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization still reads objects written before fields were added or
     * removed; a field missing from the stream keeps its default value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Zero when the no-argument constructor is used and nothing sets it.
     */
    private int id;
    private String accountId;
    private String accountName;
    private String address;
    private String phone;
    private String roleCode;
    private String serviceCode;
    private String serviceStationName;
    /**
     * Sent as the "token" key of server requests; the location service sends no track points while
     * this is null or empty.
     */
    private String token;
    private String password;
    private String isAuto;

    public UserInfo() {
    }

    /**
     * Arguments are stored in the fields in declaration order, so a caller must pass them in that
     * order; every value, null included, is kept as given.
     */
    public UserInfo(int id, String accountId, String accountName, String address, String phone, String roleCode, String serviceCode, String serviceStationName, String token, String password, String isAuto) {
        this.id = id;
        this.accountId = accountId;
        this.accountName = accountName;
        this.address = address;
        this.phone = phone;
        this.roleCode = roleCode;
        this.serviceCode = serviceCode;
        this.serviceStationName = serviceStationName;
        this.token = token;
        this.password = password;
        this.isAuto = isAuto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    @Override
    public String toString() {
        // Prints only id, accountId, accountName, roleCode, serviceCode and isAuto; address,
        // phone, station name, token and password stay out of the text.
        return "UserInfo{id=" + id + ", accountId='" + accountId + "', accountName='" + accountName
                + "', roleCode='" + roleCode + "', serviceCode='" + serviceCode + "', isAuto='" + isAuto + "'}";
    }
}
