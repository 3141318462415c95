/*
 * Stores photos waiting for upload as DelayUploadPicInfo rows in their own xUtils database file.
 * Each public method is synchronized on the shared instance and gets a DbManager from x.getDb with
 * the same DaoConfig. It then does one operation and closes the manager, so calls run one at a
 * time. Failures are printed and swallowed: writes return quietly and reads return null.
 */
package com.velsazo.hystation.ui.db;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * @des 存储 DelayUploadPicInfo
 */
public class DBDelayUploadPic {
    private static final String TAG = "DBDelayUploadPic";
    private DbManager.DaoConfig daoConfig;

    private static DBDelayUploadPic instance;

    //单例模式
    public static synchronized DBDelayUploadPic getInstance() {
        // Created lazily under the class lock; later calls return the same object.
        if (instance == null) {
            instance = new DBDelayUploadPic();
        }
        return instance;
    }

    private DBDelayUploadPic() {
        // WAL is switched on each time the file is opened; the upgrade listener does nothing, so a
        // version change keeps the old table as it is.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("delayUploadPic.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });//设置数据库名字版本等参数
    }


    /**
     * 根据主键id保存或者修改
     */
    public synchronized void saveOrUpdate(DelayUploadPicInfo data) {
        // The id column of data decides whether a new row is inserted or the row with that id is
        // replaced.
        try {

            DbManager db = x.getDb(daoConfig);
            db.saveOrUpdate(data);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询全部
     */
    public synchronized List<DelayUploadPicInfo> queryAll() {
        // Returns every stored row, whatever the account; null only when an exception was caught.
        List<DelayUploadPicInfo> infoList = null;
        try {
            DbManager db = x.getDb(daoConfig);

            infoList = db.selector(DelayUploadPicInfo.class).findAll();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }


    /**
     * 根据accountId查询 DelayUploadPicInfo
     */
    public synchronized List<DelayUploadPicInfo>  queryInfoByAccountId(String accountId) {
        // Returns the rows whose accountId equals the argument exactly; null when an exception was
        // caught.
        List<DelayUploadPicInfo> infos = null;
        try {
            DbManager db = x.getDb(daoConfig);

            infos = db.selector(DelayUploadPicInfo.class)
                    .where("accountId", "=", accountId).findAll();
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }


    /**
     * All three columns must equal the arguments. With several matches only the first row is
     * returned, and the result is null when none match or an exception was caught.
     */
    public synchronized DelayUploadPicInfo queryInfoByCodeAccountId(String woCode, String accountId, String recordId) {
        DelayUploadPicInfo info = null;
        try {
            DbManager db = x.getDb(daoConfig);

            info = db.selector(DelayUploadPicInfo.class)
                    .where("woCode", "=", woCode)
                    .and("accountId", "=", accountId)
                    .and("recordId", "=", recordId).findFirst();

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 删除
     */
    public synchronized void deleteInfo(DelayUploadPicInfo data) {
        // Removes the row identified by data's id, so data should carry the id of a stored row, as
        // returned by one of the queries.
        try {
            DbManager db = x.getDb(daoConfig);
            db.delete(data);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
