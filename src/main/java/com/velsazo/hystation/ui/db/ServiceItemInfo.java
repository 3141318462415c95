/*
 * Maps one saved service item to the t_service_item table, with each public field stored as a
 * column under its own name. Files created before version 2 get activeLevel, activeFileName and
 * activeFilePath from OrmLiteDBHelper's upgrade, and keyCheckAddVideoList from its version-3 step.
 * In those files, rows that existed before the upgrade hold 'no_data' in the added columns, while
 * a new install creates every column directly from these fields.
 */
package com.velsazo.hystation.ui.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * OrmLite fills _id when a row is created, so the value an object carries before insertion is not
 * used as its key.
 */
@DatabaseTable(tableName = "t_service_item")
public class ServiceItemInfo {

    //主键id，自增长
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String username;

    @DatabaseField
    public String repairItemId;

    @DatabaseField
    public String keyCheckAddPhotoList;

    @DatabaseField
    public String keyCheckStaticPhotoList;

    /**
     * Added to older files by the version-3 upgrade step; it is the one column left out of
     * toString below.
     */
    @DatabaseField
    public String keyCheckAddVideoList;

    @DatabaseField
    public String keyZJAddPhotoList;

    @DatabaseField
    public String remark;

    @DatabaseField
    public String activeId;

    @DatabaseField
    public String activeCode;

    @DatabaseField
    public String activeName;

    @DatabaseField
    public String activeComment;

    @DatabaseField
    public String woCode;

    @DatabaseField
    public String status;

    @DatabaseField
    public String opId;

    //ActiveLevel增加字段
    @DatabaseField
    public String activeLevel;

    //ActiveFileName增加字段
    @DatabaseField
    public String activeFileName;

    //ActiveFilePath增加字段
    @DatabaseField
    public String activeFilePath;

    /**
     * Lists every column except keyCheckAddVideoList, with string values in quotes.
     */
    @Override
    public String toString() {
        return "ServiceItemInfo{" +
                "_id=" + _id +
                ", username='" + username + '\'' +
                ", repairItemId='" + repairItemId + '\'' +
                ", keyCheckAddPhotoList='" + keyCheckAddPhotoList + '\'' +
                ", keyCheckStaticPhotoList='" + keyCheckStaticPhotoList + '\'' +
                ", keyZJAddPhotoList='" + keyZJAddPhotoList + '\'' +
                ", remark='" + remark + '\'' +
                ", activeId='" + activeId + '\'' +
                ", activeCode='" + activeCode + '\'' +
                ", activeName='" + activeName + '\'' +
                ", activeComment='" + activeComment + '\'' +
                ", woCode='" + woCode + '\'' +
                ", status='" + status + '\'' +
                ", opId='" + opId + '\'' +
                ", activeLevel='" + activeLevel + '\'' +
                ", activeFileName='" + activeFileName + '\'' +
                ", activeFilePath='" + activeFilePath + '\'' +
                '}';
    }
}
