/*
 * Describes one photo record kept until it can be uploaded, mapped by xUtils to the
 * DelayUploadPicInfo table that DBDelayUploadPic writes and reads. Each annotated field is one
 * column under the same name. The id column is the key that saveOrUpdate and delete go by. woCode,
 * accountId and recordId are the columns the queries filter on. The class is Serializable, so
 * instances can also be written with Java serialization.
 */
package com.velsazo.hystation.ui.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @des 保存待上传照片文件的信息
 */

@Table(name = "DelayUploadPicInfo")
public class DelayUploadPicInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable as long as this value is not
     * changed.
     */
    private static final long serialVersionUID = -1;

    /**
     * Key column; DBDelayUploadPic.saveOrUpdate chooses between insert and update by this value.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "woCode")
    private String woCode; //wo号

    /**
     * Together with woCode and accountId it selects a single row in queryInfoByCodeAccountId.
     */
    @Column(name = "recordId")
    private String recordId;

    @Column(name = "accountId")
    private String accountId; //用户id

    @Column(name = "picUrlKey")
    private String picUrlKey; //图片key

    @Column(name = "picUrlValue")
    private String picUrlValue; //图片value

    @Column(name = "unUploadUrlKey")
    private String unUploadUrlKey; //未上传照片key

    @Column(name = "unUploadUrlValue")
    private String unUploadUrlValue; //未上传照片value

    /**
     * Stored under the column name isNeedUpload, while the accessors are named isNeedUpload and
     * setNeedUpload.
     */
    @Column(name = "isNeedUpload")
    private boolean isNeedUpload; //是否需要上传


    /**
     * The ORM builds objects for the rows it reads through this no-argument constructor.
     */
    public DelayUploadPicInfo() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPicUrlKey() {
        return picUrlKey;
    }

    public void setPicUrlKey(String picUrlKey) {
        this.picUrlKey = picUrlKey;
    }

    public String getPicUrlValue() {
        return picUrlValue;
    }

    public void setPicUrlValue(String picUrlValue) {
        this.picUrlValue = picUrlValue;
    }

    public String getUnUploadUrlKey() {
        return unUploadUrlKey;
    }

    public void setUnUploadUrlKey(String unUploadUrlKey) {
        this.unUploadUrlKey = unUploadUrlKey;
    }

    public String getUnUploadUrlValue() {
        return unUploadUrlValue;
    }

    public void setUnUploadUrlValue(String unUploadUrlValue) {
        this.unUploadUrlValue = unUploadUrlValue;
    }

    public boolean isNeedUpload() {
        return isNeedUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        isNeedUpload = needUpload;
    }

    @Override
    public String toString() {
        // Lists every column; picUrlKey is printed without the quotes used for the other strings.
        return "DelayUploadPicInfo{" +
                "id=" + id +
                ", woCode='" + woCode + '\'' +
                ", recordId='" + recordId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", picUrlKey=" + picUrlKey +
                ", picUrlValue='" + picUrlValue + '\'' +
                ", unUploadUrlKey='" + unUploadUrlKey + '\'' +
                ", unUploadUrlValue='" + unUploadUrlValue + '\'' +
                ", isNeedUpload=" + isNeedUpload +
                '}';
    }
}
