/*
 * Shares one writable database across callers by counting opens. initializeInstance must run
 * before getInstance, and it keeps only the first helper it is given. Example: the service opens
 * (count 1, database opened), a page opens (2) and closes (1), then the service closes (0) and the
 * database is closed.
 */
package com.xr.ruidementality.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 线程安全的数据库打开计数：第一次 open 打开数据库，最后一次 close 关闭。
 * 下载服务从 onBind 到 onDestroy 一直持有，页面在每次查询前后 open/close。
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // A close with no matching open is ignored, so the count never goes below zero.
        if (mOpenCounter > 0) {
            mOpenCounter--;
            if (mOpenCounter == 0) {
                mDatabase.close();
            }
        }
    }
}
