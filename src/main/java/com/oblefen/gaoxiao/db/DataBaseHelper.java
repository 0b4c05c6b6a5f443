/*
 * Creates and versions the SQLite file user_support.db, which holds the gx_support table used by
 * DBManager. SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when
 * DATABASE_VERSION rises above the stored version.
 */
package com.oblefen.gaoxiao.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblefen.gaoxiao.utils.DebugUtils;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名：user_support
     */
    private static final String DATABASE_NAME = "user_support.db";
    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Must match the table name written literally in onCreate and in DBManager's SQL strings.
     */
    public static final String TABLE_NAME = "gx_support";

    /**
     * Lets callers choose another file name and version. DBManager uses the context-only
     * constructor.
     */
    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version,
                          DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DebugUtils.e("DataBaseHelper");
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugUtils.e("DataBaseHelper:onCreate");
        //gx_support 表 ----> 创建
        StringBuffer sBuffer = new StringBuffer();
        // Column order here fixes the positional order of DBManager's INSERT. _id is the primary
        // key, so each item has at most one row.
        sBuffer.append("CREATE TABLE [gx_support] (");
        sBuffer.append("[_id] VARCHAR NOT NULL PRIMARY KEY,");
        sBuffer.append("[token] TEXT,");
        sBuffer.append("[zan] VARCHAR,");
        sBuffer.append("[cai] VARCHAR,");
        sBuffer.append("[commendCount] VARCHAR,");
        sBuffer.append("[fav] VARCHAR)");

        db.execSQL(sBuffer.toString());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugUtils.e("DataBaseHelper:onUpgrade");
        // Upgrading drops the table with every stored row and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS gx_support");
        onCreate(db);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        DebugUtils.e("DataBaseHelper:onOpen");
    }

}
