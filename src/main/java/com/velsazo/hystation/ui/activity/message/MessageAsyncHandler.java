package com.velsazo.hystation.ui.activity.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.velsazo.hystation.util.LogUtil;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the message table's SQL on a worker thread and hands each result to the
 * on...Complete callbacks on the main thread. The worker is Rx's single thread, so the SQL runs in
 * the order it was asked for.
 */
public class MessageAsyncHandler {
    private final SQLiteOpenHelper openHelper;
    private final Scheduler worker = Schedulers.single();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageAsyncHandler(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public void startQuery(int token, Object cookie, String table, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having, String orderBy) {
        worker.scheduleDirect(() -> {
            Cursor cursor = null;
            try {
                cursor = openHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
                cursor.getCount();
            } catch (Exception e) {
                LogUtil.e("query " + e);
            }
            Cursor result = cursor;
            mainHandler.post(() -> onQueryComplete(token, cookie, result));
        });
    }

    public void startQuery(int token, Object cookie, String sql, String[] selectionArgs) {
        worker.scheduleDirect(() -> {
            Cursor cursor = null;
            try {
                cursor = openHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
                cursor.getCount();
            } catch (Exception e) {
                LogUtil.e("rawQuery " + e);
            }
            Cursor result = cursor;
            mainHandler.post(() -> onQueryComplete(token, cookie, result));
        });
    }

    public void startInsert(int token, String table, String nullColumnHack, ContentValues values) {
        worker.scheduleDirect(() -> {
            try {
                openHelper.getWritableDatabase().insert(table, nullColumnHack, values);
            } catch (Exception e) {
                LogUtil.e("insert " + e);
            }
            mainHandler.post(() -> onInsertComplete(token));
        });
    }

    public void startUpdate(int token, String table, ContentValues values, String whereClause, String[] whereArgs) {
        worker.scheduleDirect(() -> {
            try {
                openHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                LogUtil.e("update " + e);
            }
            mainHandler.post(() -> onUpdateComplete(token));
        });
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    }

    protected void onInsertComplete(int token) {
    }

    protected void onUpdateComplete(int token) {
    }

    protected void onDeleteComplete(int token) {
    }
}
