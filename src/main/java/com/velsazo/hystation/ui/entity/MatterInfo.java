/*
 * Describes one material replacement line, pairing the old material with the new one by code,
 * name, unique code and a VIP flag each, plus a number, a duty value, an int mode and a public
 * isEdit flag. setOldMatterInfo and setNewMatterInfo fill either side in one step from a
 * MatterSearchInfo result. They copy its code, name and VIP flag but leave the unique codes alone.
 * Most string getters turn null into "", but the two VIP-flag getters return null when unset.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

public class MatterInfo implements Serializable {
    private static final long serialVersionUID = 8466821838444239577L;
    public static final String FLAG_ISVIPMATTER = "1";

    /**
     * info must not be null, or the first getter call throws NullPointerException. The old unique
     * code is not changed, so a unique code stored earlier stays in place after a different
     * material is chosen.
     */
    public void setOldMatterInfo(MatterSearchInfo info) {
        this.setOldIsVipMatter(info.getIsVipMatter());
        this.setOldMatterCode(info.getMatterCode());
        this.setOldMatterName(info.getMatterName());
    }

    /**
     * Works the same way for the new side. The copied values may be null, since MatterSearchInfo's
     * getters do not default them.
     */
    public void setNewMatterInfo(MatterSearchInfo info) {
        this.setNewIsVipMatter(info.getIsVipMatter());
        this.setNewMatterCode(info.getMatterCode());
        this.setNewMatterName(info.getMatterName());
    }

    /**
     * A plain public field with no accessors. The full constructor sets it, and the no-argument
     * constructor leaves it false.
     */
    public boolean isEdit;

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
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

    public String getNum() {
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

    /**
     * Returns the stored flag unchanged, so it is null when neither the constructor nor a search
     * result supplied it. FLAG_ISVIPMATTER.equals(getOldIsVipMatter()) evaluates to false for null
     * instead of throwing.
     */
    public String getOldIsVipMatter() {
        return oldIsVipMatter;
    }

    public void setOldIsVipMatter(String oldIsVipMatter) {
        this.oldIsVipMatter = oldIsVipMatter;
    }

    public String getNewIsVipMatter() {
        return newIsVipMatter;
    }

    public void setNewIsVipMatter(String newIsVipMatter) {
        this.newIsVipMatter = newIsVipMatter;
    }

    /**
     * Kept as an int here while ItemData holds the same-named value as a String, so moving the
     * value between the two needs a conversion. When unset it is 0.
     */
    public int getMaintenceModel() {
        return maintenceModel;
    }

    public void setMaintenceModel(int maintenceModel) {
        this.maintenceModel = maintenceModel;
    }

    private int maintenceModel;

    private String num;



    private String dutyMantence;

    private String oldMatterCode;

    private String oldMatterName;

    private String newMatterCode;

    private String newMatterName;

    private String oldUniqueCode;

    private String newUniqueCode;

    private String oldIsVipMatter;

    private String newIsVipMatter;

    /**
     * Takes twelve values, eleven of them strings, in an order unlike ItemData's: old and new code
     * and name first, then the two unique codes, then the two VIP flags. Swapping two string
     * arguments compiles without error.
     */
    public MatterInfo(boolean isEdit, int maintenceModel, String num, String dutyMantence, String oldMatterCode, String oldMatterName, String newMatterCode, String newMatterName, String oldUniqueCode, String newUniqueCode, String oldIsVipMatter, String newIsVipMatter) {
        this.isEdit = isEdit;
        this.maintenceModel = maintenceModel;
        this.num = num;
        this.dutyMantence = dutyMantence;
        this.oldMatterCode = oldMatterCode;
        this.oldMatterName = oldMatterName;
        this.newMatterCode = newMatterCode;
        this.newMatterName = newMatterName;
        this.oldUniqueCode = oldUniqueCode;
        this.newUniqueCode = newUniqueCode;
        this.oldIsVipMatter = oldIsVipMatter;
        this.newIsVipMatter = newIsVipMatter;
    }

    public MatterInfo() {
    }
}
