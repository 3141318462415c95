/*
 * Owns the OrmLite database file holding the t_repair_item and t_service_item tables, shared
 * through one lazily created instance tied to the application context. On a new install onCreate
 * builds both tables from the annotated entity classes. On an existing file with a lower version,
 * onUpgrade adds the later columns step by step. getDao is overridden to hand out DAOs without
 * checked exceptions and returns null on failure; onUpgrade goes through that same override.
 */
package com.velsazo.hystation.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;
import com.velsazo.hystation.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * @des DB Helper
 */
public class OrmLiteDBHelper extends OrmLiteSqliteOpenHelper {

    //数据库名称
    private static final String DATA_BASE_NAME = "repair_item.db";

    //数据库版本
    private static final int DATA_BASE_VERSION = 4;

    /**
     * volatile so a thread that reads a non-null value also sees the fully built helper.
     */
    private static volatile OrmLiteDBHelper sInstance;

    private OrmLiteDBHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops a thread that waited on the lock from building a second helper.
     */
    public static OrmLiteDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (OrmLiteDBHelper.class) {
                if (sInstance == null) {
                    OrmLiteDBHelper helper = new OrmLiteDBHelper(Utils.getApp());
                    // Opening the writable database here runs onCreate or onUpgrade before the
                    // instance is published, so callers never get a helper whose schema is still
                    // being prepared.
                    helper.getWritableDatabase();
                    sInstance = helper;
                }
            }
        }
        return sInstance;
    }


    /**
     * A failure is only logged, so the file still records the current version without the missing
     * table, and onCreate will not run for it again.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d("OrmLiteDBHelper onCreate() is invoked...");
        //创建相应的table
        try {
            TableUtils.createTable(connectionSource, RepairItemInfo.class);
            TableUtils.createTable(connectionSource, ServiceItemInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("onCreate() SQLException:" + e);
        }
    }

    /**
     * 数据库版本更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The checks are cumulative, not else-if: from version 1 all three steps run in order, and
        // from version 3 only the version-4 step runs. Each added column defaults to 'no_data', so
        // rows that existed before the upgrade read that text instead of null. Inside one step, a
        // failing statement skips the rest of that step, but later steps still run.
        LogUtil.d("OrmLiteDBHelper onUpgrade() oldVersion:" + oldVersion + ",newVersion:" + newVersion);

        //根据版本做相关的操作，增加字段
        if (oldVersion < 2) {

            try {
                //增加ServiceItemInfo保存字段：ActiveLevel,ActiveFileName,ActiveFilePath
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeLevel TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeFileName TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN activeFilePath TEXT DEFAULT 'no_data';");

            } catch (SQLException e) {
                e.printStackTrace();
                LogUtil.e("onUpgrade() SQLException:" + e);
            }
        }

        if (oldVersion < 3) {

            try {
                //增加RepairItemInfo、ServiceItemInfo保存字段：keyCheckAddVideoList
                getDao(RepairItemInfo.class).executeRaw("ALTER TABLE `t_repair_item` ADD COLUMN keyCheckAddVideoList TEXT DEFAULT 'no_data';");
                getDao(ServiceItemInfo.class).executeRaw("ALTER TABLE `t_service_item` ADD COLUMN keyCheckAddVideoList TEXT DEFAULT 'no_data';");
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtil.e("onUpgrade() SQLException:" + e);
            }
        }


        if (oldVersion < 4) {

            try {
                //增加RepairItemInfo保存字段：matterInfoListJsonStr
                getDao(RepairItemInfo.class).executeRaw("ALTER TABLE `t_repair_item` ADD COLUMN matterInfoListJsonStr TEXT DEFAULT 'no_data';");
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtil.e("onUpgrade() SQLException:" + e);
            }
        }
    }


    /**
     * Returns null instead of throwing SQLException, so callers must check the result before using
     * it.
     */
    @Override
    public Dao getDao(Class c) {
        Dao dao = null;
        try {
            dao = super.getDao(c);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("getDao() SQLException:" + e);
        }
        return dao;
    }


}
