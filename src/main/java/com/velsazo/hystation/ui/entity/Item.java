/*
 * Serializable pair of nullable Integer values, mile and fnLock, with plain accessors, two
 * constructors and a toString for logging.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class Item implements Serializable {
    private static final long serialVersionUID = -1L;
    private Integer mile;
    private Integer fnLock;

    /**
     * Returns the boxed value as stored, so it may be null, and unboxing it into an int without a
     * check throws NullPointerException.
     */
    public Integer getMile() {
        return mile;
    }

    public void setMile(Integer mile) {
        this.mile = mile;
    }

    public Integer getFnLock() {
        return fnLock;
    }

    public void setFnLock(Integer fnLock) {
        this.fnLock = fnLock;
    }

    @Override
    public String toString() {
        return "Item{" +
                "mile=" + mile +
                ", fnLock=" + fnLock +
                '}';
    }

    public Item(Integer mile, Integer fnLock) {
        this.mile = mile;
        this.fnLock = fnLock;
    }

    public Item(){}
}
