/*
 * Plain holder for three strings (time, location address, imei), set through the constructor or
 * setters; nothing is validated, and the no-argument constructor leaves all three null.
 */
package com.velsazo.hystation.ui.widget.photo;

public class MarkBean {
    private String time;
    private String locationAddr;
    private String imei;

    public MarkBean() {
    }

    public MarkBean(String time, String locationAddr, String imei) {
        this.time = time;
        this.locationAddr = locationAddr;
        this.imei = imei;
    }

    public String getTime(){
        return time;
    }

    public void setTime(String time){
        this.time = time;
    }
    public String getLocationAddr() {
        return locationAddr;
    }

    public void setLocationAddr(String locationAddr) {
        this.locationAddr = locationAddr;
    }

    public String getImei(){
        return imei;
    }

    public void setImei(String imei){
        this.imei = imei;
    }


}
