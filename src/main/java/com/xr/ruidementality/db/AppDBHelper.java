/*
 * Creates and opens the app's SQLite database "ruide.db" at version 1 through one shared helper.
 * On first open, onCreate builds three tables. download and playlist share the same audio and
 * album text columns, with playlist adding userid, and jsons pairs an id with a JSON string.
 * onUpgrade changes no schema.
 */
package com.xr.ruidementality.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDBHelper extends SQLiteOpenHelper {
    /**
     * The shared helper handed out by getInstance; it is public, so it can also be read or
     * replaced directly.
     */
    public static AppDBHelper mInstance = null;
    private Context context;

    public AppDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    /**
     * 下载表
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is TEXT, so values such as progress or file sizes are stored as
        // strings. "if not exists" lets the statement run again without error.
        db.execSQL("Create table if not exists  "
                + "download"
                + "(_id integer primary key autoincrement,"
                + "id TEXT,"
                + "update_time TEXT,"
                + "introduction TEXT,"
                + "web_url TEXT,"
                + "audio_cover_url TEXT,"
                + "audio_title TEXT,"
                + "audio_hour_long TEXT,"
                + "audio_point TEXT,"
                + "audio_file_url TEXT,"
                + "audio_play_number TEXT,"
                + "audo_file_size TEXT,"
                + "buy_status TEXT,"
                + "state TEXT,"
                + "special_id TEXT,"
                + "special_title TEXT,"
                + "special_url TEXT,"
                + "progress TEXT,"
                + "downloadtype TEXT"
                + ")");

        /**
         * 播放列表存储
         */
        db.execSQL("Create table if not exists "
                + "playlist"
                + "(_id integer primary key autoincrement,"
                + "id TEXT,"
                + "update_time TEXT,"
                + "introduction TEXT,"
                + "web_url TEXT,"
                + "audio_cover_url TEXT,"
                + "audio_title TEXT,"
                + "audio_hour_long TEXT,"
                + "audio_point TEXT,"
                + "audio_file_url TEXT,"
                + "audio_play_number TEXT,"
                + "audo_file_size TEXT,"
                + "buy_status TEXT,"
                + "state TEXT,"
                + "special_id TEXT,"
                + "special_title TEXT,"
                + "special_url TEXT,"
                + "progress TEXT,"
                + "downloadtype TEXT,"
                + "userid TEXT"
                + ")");

        /**
         * json 缓存
         */
        db.execSQL("Create table if not exists "
                + "jsons"
                + "(_id integer primary key autoincrement,"
                + "id TEXT,"
                + "json TEXT"
                + ")");
    }

    /**
     * Only logs, so raising the version passed to the constructor leaves existing tables and
     * columns as they were, and added columns would not reach existing installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(AppDBHelper.class.getSimpleName(), "数据库版本有更新");
    }

    /**
     * 获取实例
     *
     * @param c
     * @return
     */
    public static AppDBHelper getInstance(Context c) {
        // The first call fixes the context, name and version; later calls return the same helper
        // whatever context they pass.
        if (mInstance == null) {
            mInstance = new AppDBHelper(c, "ruide.db", 1);
        }
        return mInstance;
    }
}
