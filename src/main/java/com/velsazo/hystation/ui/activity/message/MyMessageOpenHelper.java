/*
 * Creates and opens the hyStation.db SQLite database at version 2. Its single table, message, has
 * an autoincrement _id column followed by the columns that MyMessageInfo.createSql produces.
 * onCreate runs only when the database does not yet exist; onUpgrade only logs the versions, so an
 * existing table is left as it was.
 */
package com.velsazo.hystation.ui.activity.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.util.LogUtil;

/**
 * 消息数据库
 */
public class MyMessageOpenHelper extends SQLiteOpenHelper {

    public MyMessageOpenHelper(Context context) {
        super(context, "hyStation.db", null, 2);   //设置名称和版本 如果别的地方没有使用数据库，则在使用的时候才会初始化创建数据库
    }

    //只在第一次创建的时候调用，以后便不会再进入这个方法中，除非删除项目重新安装
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("创建数据库" + db);
        // 创建表的sql语句
        String sql = "create table message(_id integer primary key autoincrement," + new MyMessageInfo().createSql() + ")";
        LogUtil.d(">>>>> sql " + sql);
        db.execSQL(sql);
    }

    //版本发送变化的时候调用。
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("更新数据库");
        LogUtil.d("oldVersion:" + oldVersion);
        LogUtil.d("newVersion:" + newVersion);
        if (oldVersion == newVersion) {
            return;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d("打开数据库");
    }
}
