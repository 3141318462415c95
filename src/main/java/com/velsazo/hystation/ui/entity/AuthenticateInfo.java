/*
 * Holds the data for one account verification: account and contact details, a code, the real name,
 * a face image given both as a reference and as an inline payload, a verification level, the
 * station identity, a review remark, a token, and audit and availability flags. All fields are
 * public and are filled either directly or through the all-argument constructor. The no-arg
 * constructor keeps the field defaults, imageType "BASE64" and level 0. The type is
 * Java-serializable.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class AuthenticateInfo implements Serializable {

    public String accountName;         //账户昵称
    public String phone;               //电话号码
    public String verificationCode;    //验证码
    public String realName;            //真实姓名
    public String faceImageUrl;        //头像图片的地址
    /**
     * "BASE64" survives only with the no-arg constructor; the full constructor overwrites it with
     * whatever is passed, null included.
     */
    public String imageType = "BASE64";          //图片格式
    public String image;               //图片的二进制文件
    public int level = 0;                    //认证等级 0——未认证、1——1级、2——2级
    public String stationCode;//微站编码
    public String stationName;//微站名称
    public String remark;//审核备注信息
    public String token;

    public int auditStatus;

    public int available;

    public AuthenticateInfo(String token, String accountName, String phone, String verificationCode, String realName, String faceImageUrl, String imageType, String image, int level, String stationCode, String stationName, String remark, int auditStatus, int available) {
        this.token = token;
        this.accountName = accountName;
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.realName = realName;
        this.faceImageUrl = faceImageUrl;
        this.imageType = imageType;
        this.image = image;
        this.level = level;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.remark = remark;
        this.auditStatus = auditStatus;
        this.available = available;
    }

    public AuthenticateInfo() {
    }

    @Override
    public String toString() {
        // The output leaves out token, auditStatus and available, and it embeds the whole image
        // string, however long that is.
        return "AuthenticateInfo{" +
                ", accountName='" + accountName + '\'' +
                ", phone='" + phone + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", realName='" + realName + '\'' +
                ", faceImageUrl='" + faceImageUrl + '\'' +
                ", level='" + level + '\'' +
                ", stationCode='" + stationCode + '\'' +
                ", stationName='" + stationName + '\'' +
                ", imageType='" + imageType + '\'' +
                ", image='" + image + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
