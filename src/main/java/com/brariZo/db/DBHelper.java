/*
 * Opens the SQLite file named in DBConstant and builds its schema. onCreate runs the nine CREATE
 * statements, and onUpgrade drops the same nine tables before calling onCreate again. DBProvider
 * reaches it through getInstance.
 */
package com.brariZo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper implements DBConstant {
    /**
     * Single shared instance created by getInstance; later calls return it and ignore the context
     * they pass.
     */
    private static DBHelper helper;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DBHelper getInstance(Context context) {
        if (helper == null) {
            helper = new DBHelper(context);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet, or again from onUpgrade after every
        // table has been dropped.
        db.execSQL(CREATE_TABLE_NEWS_RESPONSE);
        db.execSQL(CREATE_TABLE_NEWS_LIST);
        db.execSQL(CREATE_TABLE_NEWS_DETAILS);
        db.execSQL(CREATE_TABLE_EVENT_RESPONSE);
        db.execSQL(CREATE_TABLE_EVENT_LIST);
        db.execSQL(CREATE_TABLE_EVENT_DETAILS);
        db.execSQL(CREATE_TABLE_NEWS_FILTER);
        db.execSQL(CREATE_TABLE_NEWS_FILTER_DATA);
        db.execSQL(CREATE_TABLE_OTHER_APPS_DATA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so any version change empties every table. IF EXISTS keeps
        // the step from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_RESPONSE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_RESPONSE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_FILTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_FILTER_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OTHER_APPS_DATA);
        onCreate(db);
    }
}
