/*
 * Holds one material search result as a code, a name and a VIP flag, all strings returned exactly
 * as stored, null included. MatterInfo copies these three values into its old or new side, and
 * toString delegates to GsonUtils.toJson.
 */
package com.velsazo.hystation.ui.entity;

import com.velsazo.hystation.util.GsonUtils;

import java.io.Serializable;

public class MatterSearchInfo implements Serializable {
    private static final long serialVersionUID =  8466821838444239577L;


    public String getMatterCode() {
        return matterCode;
    }

    public void setMatterCode(String matterCode) {
        this.matterCode = matterCode;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public String getIsVipMatter() {
        return isVipMatter;
    }

    public void setIsVipMatter(String isVipMatter) {
        this.isVipMatter = isVipMatter;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    private String matterCode;    //物料编码

    private String matterName;   //物料名称

    private String isVipMatter;   //是否精品物料


    public MatterSearchInfo(String matterCode, String matterName, String isVipMatter) {
        this.matterCode = matterCode;
        this.matterName = matterName;
        this.isVipMatter = isVipMatter;
    }

    /**
     * Leaves all three fields null, and the getters pass those nulls on to MatterInfo when it
     * copies them.
     */
    public MatterSearchInfo() {
    }
}
