/*
 * Describes one material line as nine strings: a number, a mode, a duty value, and a code, a name
 * and a unique code for both the old and the new material. It is filled by the full constructor or
 * by setters. Every getter except getMaintenceModel replaces null with "", so views can bind the
 * values directly. toString delegates to GsonUtils.toJson instead of building the text by hand.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

public class ItemData implements Serializable {
    private static final long serialVersionUID = 8685494874227728598L;
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    public String getNum() {
        // Null becomes "" here. The same pattern holds for every getter in this class except
        // getMaintenceModel.
        if(num == null){
            return "";
        }else{
            return num;
        }
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDutyMantence() {
        if(dutyMantence == null){
            return "";
        }else{
            return dutyMantence;
        }
    }

    public void setDutyMantence(String dutyMantence) {
        this.dutyMantence = dutyMantence;
    }

    public String getOldMatterCode() {
        if(oldMatterCode == null){
            return "";
        }else{
            return oldMatterCode;
        }
    }

    public void setOldMatterCode(String oldMatterCode) {
        this.oldMatterCode = oldMatterCode;
    }

    public String getOldMatterName() {
        if(oldMatterName == null){
            return "";
        }else{
            return oldMatterName;
        }
    }

    public void setOldMatterName(String oldMatterName) {
        this.oldMatterName = oldMatterName;
    }

    public String getOldUniqueCode() {
        if(oldUniqueCode == null){
            return "";
        }else{
            return oldUniqueCode;
        }
    }

    public void setOldUniqueCode(String oldUniqueCode) {
        this.oldUniqueCode = oldUniqueCode;
    }

    public String getNewMatterCode() {
        if(newMatterCode == null){
            return "";
        }else{
            return newMatterCode;
        }
    }

    public void setNewMatterCode(String newMatterCode) {
        this.newMatterCode = newMatterCode;
    }

    public String getNewMatterName() {
        if(newMatterName == null){
            return "";
        }else{
            return newMatterName;
        }
    }

    public void setNewMatterName(String newMatterName) {
        this.newMatterName = newMatterName;
    }

    public String getNewUniqueCode() {
        if(newUniqueCode == null){
            return "";
        }else{
            return newUniqueCode;
        }
    }

    public void setNewUniqueCode(String newUniqueCode) {
        this.newUniqueCode = newUniqueCode;
    }

    private String num;

    public String getMaintenceModel() {
        // Returns the field unchanged, so unlike the other getters it can return null, and callers
        // need to check it before dereferencing.
        return maintenceModel;
    }

    public void setMaintenceModel(String maintenceModel) {
        this.maintenceModel = maintenceModel;
    }

    private String maintenceModel;

    private String dutyMantence;

    private String oldMatterCode;

    private String oldMatterName;

    private String oldUniqueCode;

    private String newMatterCode;

    private String newMatterName;

    private String newUniqueCode;

    /**
     * All nine parameters are strings, so the compiler cannot catch swapped arguments. The order
     * is num, mode, duty, then code, name and unique code for the old material, then the same
     * three for the new one.
     */
    public ItemData(String num, String maintenceModel, String dutyMantence, String oldMatterCode, String oldMatterName, String oldUniqueCode, String newMatterCode, String newMatterName, String newUniqueCode) {
        this.num = num;
        this.maintenceModel = maintenceModel;
        this.dutyMantence = dutyMantence;
        this.oldMatterCode = oldMatterCode;
        this.oldMatterName = oldMatterName;
        this.oldUniqueCode = oldUniqueCode;
        this.newMatterCode = newMatterCode;
        this.newMatterName = newMatterName;
        this.newUniqueCode = newUniqueCode;
    }

    /**
     * Every field starts null, and the getters report those fields as "" until setters run.
     */
    public ItemData(){}
}
