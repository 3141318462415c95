/*
 * Opens a plain SQLiteOpenHelper database at version 5 holding a tasks table and a chunks table,
 * whose task_id column holds a tasks id.
 */
package com.velsazo.hystation.ui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "com.doitflash.air.extension.downloadManagerPro", null, 5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, so all stored rows are lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS tasks");
        db.execSQL("DROP TABLE IF EXISTS chunks");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade call this after its drops and leaves an already existing
        // table alone.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR( 128 ) NOT NULL, size INTEGER, state INT( 3 ), url VARCHAR( 256 ), percent INT( 3 ), chunks INT( 2 ), notify BOOLEAN, resumable BOOLEAN, priority BOOLEAN, save_address VARCHAR( 256 ),extension VARCHAR( 32 ) ); ");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chunks (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, begin INTEGER, end INTEGER, completed BOOLEAN  ); ");
    }


}
