/*
 * Opens the app's single SQLite file and, when that file is first created, has PaperDBUtil and
 * MsgDBUtil create their tables in it.
 */
package com.ralritra.ztds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的数据库：jishi_list、exercise_list(PaperDBUtil)和msg_list(MsgDBUtil)
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ztds.db";
    /**
     * onCreate runs only for a new file and onUpgrade has no steps, so changes to createTable
     * reach only newly created database files.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PaperDBUtil.createTable(db);
        MsgDBUtil.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 可读写的数据库
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
