/*
 * Holds one stored fault description string. Its getter returns null as stored, unlike most
 * sibling types, and toString prints an unset value as 'null'.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class FaultInfo implements Serializable {
    private static final long serialVersionUID = -1L;
	/**
	 * 返回存储的故障信息
	 */
    private String faltInfo;

    public String getFaltInfo() {
        return faltInfo;
    }

    public void setFaltInfo(String faltInfo) {
        this.faltInfo = faltInfo;
    }

    @Override
    public String toString() {
        return "FaultInfo{" +
                "faltInfo='" + faltInfo + '\'' +
                '}';
    }
}
