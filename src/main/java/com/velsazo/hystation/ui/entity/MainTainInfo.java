/*
 * Serializable holder for a list of MainTain entries. Its getter returns the field as is, so a
 * list that was never set comes back as null, unlike the guarded list getters in neighbouring
 * classes.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;
import java.util.List;

public class MainTainInfo implements Serializable {

    private static final long serialVersionUID = -1L;

    private List<MainTain> list;

    public List<MainTain> getList() {
        return list;
    }

    public void setList(List<MainTain> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // List.toString calls each element's own toString, so what MainTain prints decides the
        // output.
        return "MainTainInfo{" +
                "list=" + list +
                '}';
    }
}
