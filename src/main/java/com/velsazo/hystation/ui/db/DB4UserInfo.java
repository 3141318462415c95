/*
 * Keeps one signed-in user's record in an xUtils-managed SQLite file, reached through one lazily
 * created instance. The constructor only builds the DaoConfig. Each call then gets a DbManager
 * from x.getDb with that config, so the file is opened on first use. save replaces whatever
 * UserInfo rows exist with the given one, and the two query methods read it back. Both queries
 * return null when nothing matches or when an exception is caught and logged.
 */
package com.velsazo.hystation.ui.db;

import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.LogUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * @des 存储UserInfo
 */
public class DB4UserInfo {
    private String TAG = DB4UserInfo.class.getSimpleName();
    private DbManager.DaoConfig daoConfig;

    private static DB4UserInfo instance;

    //单例模式
    public static synchronized DB4UserInfo getInstance() {
        // The method is synchronized so two first callers cannot each build an instance.
        if (instance == null) {
            instance = new DB4UserInfo();
        }
        return instance;
    }

    private DB4UserInfo() {
        // Version 1 with an upgrade listener that only logs, so raising the version would leave
        // the existing table untouched by this code.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("userinfo0914.db")
                .setDbVersion(1)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                        LogUtil.d("");
                    }
                }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        LogUtil.d(" ");
                    }
                });//设置数据库名字版本等参数
    }


    /**
     * Every UserInfo row is deleted before saving, so the table holds at most the latest user;
     * userName is only logged. If the delete succeeds and the save throws, the table is left
     * empty.
     */
    public void save(String userName, UserInfo userInfo) {
        LogUtil.d("userInfo:" + userInfo);
        try {
            DbManager db = x.getDb(daoConfig);
            //先删除之前的数据
            db.delete(UserInfo.class);

            //再保存数据
            db.save(userInfo);

            LogUtil.d("userName:" + userName + ",userInfo:" + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("" + e);
        }
    }

    /**
     * Returns the first row without any filter; the row count is read only for the log line.
     */
    public UserInfo query() {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            userInfo = db.selector(UserInfo.class).findFirst();

            long index = db.selector(UserInfo.class).count();
            LogUtil.d(index + ",userInfo:" + userInfo);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("" + e);
        }
        LogUtil.d("userInfo:" + userInfo);
        return userInfo;
    }

    /**
     * Matches the userName column exactly; returns null when no row has that name.
     */
    public UserInfo query(String userName) {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            userInfo = db.selector(UserInfo.class).where("userName", "=", userName).findFirst();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("" + e);
        }

        LogUtil.d("userName:" + userName + ",userInfo:" + userInfo);
        return userInfo;
    }


}
