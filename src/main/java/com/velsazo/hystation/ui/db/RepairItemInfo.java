/*
 * Maps one saved repair item to the t_repair_item table, keyed by an auto-increment _id. On older
 * files, keyCheckAddVideoList and matterInfoListJsonStr are added by OrmLiteDBHelper's version-3
 * and version-4 upgrade steps, with 'no_data' in existing rows.
 */
package com.velsazo.hystation.ui.db;

import com.blankj.utilcode.util.GsonUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_repair_item")
public class RepairItemInfo {

    //主键id，自增长
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String woCode;

    @DatabaseField
    public String username; //userName

    @DatabaseField
    public String repairItemId;

    @DatabaseField
    public String keyCheckAddPhotoList;

    @DatabaseField
    public String keyCheckStaticPhotoList;

    @DatabaseField
    public String keyCheckAddVideoList;

    @DatabaseField
    public String keyZJAddPhotoList;

    @DatabaseField
    public String remark1;

    @DatabaseField
    public String remark2;

    @DatabaseField
    public String tempRemark;

    @DatabaseField
    public int remarkLastIndex;

    @DatabaseField
    public String matterInfoListJsonStr;

    /**
     * Renders the whole object, every public field included, as the JSON produced by GsonUtils.
     */
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
