/*
 * Holds one calibration result code, which the field comment lists as "0", "1" or "2". The getter
 * returns "" for null, so an unset result matches none of the three codes.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class DemarcateStatusInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private String demarcateResult;//0-未标定;1-标定中;2-已标定

    public String getDemarcateResult() {
        return demarcateResult == null ? "" : demarcateResult;
    }

    public void setDemarcateResult(String demarcateResult) {
        this.demarcateResult = demarcateResult;
    }

    @Override
    public String toString() {
        // This reads the raw field rather than the getter, so an unset result prints as 'null'
        // even though getDemarcateResult returns "".
        return "RecorderInfo{" +
                "demarcateResult='" + demarcateResult + '\'' +
                '}';
    }
}
