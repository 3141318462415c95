/*
 * Holds one fault record shown for a service station: spn, fmi, fault message, reason and pcode,
 * all as strings. Each getter returns an empty string in place of null, so a record built with the
 * no-argument constructor reads as all blanks.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class ServerstationFaultRecordInfo implements Serializable {

    private static final long serialVersionUID = -4646082968835098598L;

    /**
     * spn : AA1
     * fmi : BB5
     * faultmesg : AAA
     * reason : 系统故障。请重启系统
     * pcode : AA3
     */

    private String spn;
    private String fmi;
    private String faultMesg;
    private String reason;
    private String pcode;

    public String getReason() {
        return reason==null?"":reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPcode() {
        return pcode==null?"":pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getSpn() {
        return spn==null?"":spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getFmi() {
        return fmi==null?"":fmi;
    }

    public void setFmi(String fmi) {
        this.fmi = fmi;
    }

    public String getFaultMesg() {
        return faultMesg==null?"":faultMesg;
    }

    public void setFaultMesg(String faultMesg) {
        this.faultMesg = faultMesg;
    }

    /**
     * Takes the values in the order spn, fmi, faultMesg, reason, pcode, which differs from the
     * getter order above; nulls passed here are stored and only hidden by the getters.
     */
    public ServerstationFaultRecordInfo(String spn, String fmi, String faultMesg, String reason, String pcode) {
        this.spn = spn;
        this.fmi = fmi;
        this.faultMesg = faultMesg;
        this.reason = reason;
        this.pcode = pcode;
    }

    public ServerstationFaultRecordInfo() {
    }
}
