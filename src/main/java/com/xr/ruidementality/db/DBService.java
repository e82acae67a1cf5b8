/*
 * Reads and writes the download, playlist and jsons tables on a database the caller has already
 * opened. Track rows pass through two helpers that share the COLUMNS array. values() turns a
 * DetailMusicBean into column values for inserts, and query() turns each result row back into a
 * bean by position. So the array, both helpers and the bean's 18-argument constructor must keep
 * the same order. Download rows move through string states, and the queries split them into
 * finished ("3") and everything else.
 */
package com.xr.ruidementality.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xr.ruidementality.bean.DetailMusicBean;
import com.xr.ruidementality.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * download / playlist / jsons 三张表的读写，调用方负责打开和关闭数据库。
 * 下载状态：""新建 "1"等待 "0"下载中 "2"暂停 "3"完成 "4"失败 "5"未下载
 */
public class DBService {
    private static final String DOWNLOAD = "download";
    private static final String PLAYLIST = "playlist";
    private static final String JSONS = "jsons";
    /**
     * Finished download state; the "unfinished" queries below compare against it instead of
     * listing every other state.
     */
    private static final String DONE = "3";
    /**
     * 与 DetailMusicBean 18 参构造的顺序一致
     */
    private static final String[] COLUMNS = {"id", "update_time", "introduction", "web_url", "audio_cover_url",
            "audio_title", "audio_hour_long", "audio_point", "audio_file_url", "audio_play_number", "audo_file_size",
            "buy_status", "state", "special_id", "special_title", "special_url", "progress", "downloadtype"};

    /**
     * Index i of the getter array lands in COLUMNS[i], so a new column needs its getter at the
     * same position here.
     */
    private static ContentValues values(DetailMusicBean b) {
        String[] v = {b.getId(), b.getUpdate_time(), b.getIntroduction(), b.getWeb_url(), b.getAudio_cover_url(),
                b.getAudio_title(), b.getAudio_hour_long(), b.getAudio_point(), b.getAudio_file_url(),
                b.getAudio_play_number(), b.getAudo_file_size(), b.getBuy_status(), b.getState(), b.getSpecial_id(),
                b.getSpecial_title(), b.getSpecial_url(), b.getProgress(), b.getDownloadtype()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], v[i]);
        }
        return cv;
    }

    private static List<DetailMusicBean> query(SQLiteDatabase db, String table, String where, String... args) {
        List<DetailMusicBean> list = new ArrayList<>();
        // Rows come back in _id order, which is insertion order, so playlist and download lists
        // keep the order items were added; with no arguments, null is passed as the selection
        // arguments.
        Cursor c = db.query(table, COLUMNS, where, args.length == 0 ? null : args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                String[] s = new String[COLUMNS.length];
                for (int i = 0; i < s.length; i++) {
                    // Null columns become "", so beans read from the database never carry null
                    // fields.
                    s[i] = c.isNull(i) ? "" : c.getString(i);
                }
                list.add(new DetailMusicBean(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10],
                        s[11], s[12], s[13], s[14], s[15], s[16], s[17]));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Returns the oldest matching row, or null when nothing matched.
     */
    private static DetailMusicBean first(List<DetailMusicBean> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static void update(SQLiteDatabase db, String table, ContentValues cv, String id) {
        // Matches on the id column, so every row with that id is changed, not just one.
        db.update(table, cv, "id=?", new String[]{id});
    }

    /* ---------- jsons：请求结果缓存 ---------- */

    public void addJson(SQLiteDatabase db, String id, String json) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("json", json);
        // A plain insert, so calling it twice for one id leaves two rows; selectJson then reads
        // only the newest.
        db.insert(JSONS, null, cv);
    }

    /**
     * 没有缓存时返回 ""
     */
    public String selectJson(SQLiteDatabase db, String id) {
        // Orders by _id descending with limit 1, so the most recently added cache row for the id
        // wins.
        Cursor c = db.query(JSONS, new String[]{"json"}, "id=?", new String[]{id}, null, null, "_id desc", "1");
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public void deleteJson(SQLiteDatabase db, String id) {
        db.delete(JSONS, "id=?", new String[]{id});
    }

    /* ---------- playlist：播放列表 ---------- */

    public List<DetailMusicBean> selectAllPlayList(SQLiteDatabase db) {
        return query(db, PLAYLIST, null);
    }

    public DetailMusicBean selectPlayList(SQLiteDatabase db, DetailMusicBean bean) {
        return first(query(db, PLAYLIST, "id=?", bean.getId()));
    }

    public void addStartMusic(SQLiteDatabase db, DetailMusicBean bean) {
        ContentValues cv = values(bean);
        // Only playlist rows carry the current user id; download rows written through values() do
        // not.
        cv.put("userid", Util.getUserId());
        db.insert(PLAYLIST, null, cv);
    }

    public void deletePlayList(SQLiteDatabase db) {
        db.delete(PLAYLIST, null, null);
    }

    public void deletePlayDM(SQLiteDatabase db, String id) {
        db.delete(PLAYLIST, "id=?", new String[]{id});
    }

    /**
     * 更新播放列表中该单品的下载状态、地址和购买状态
     */
    public void setPlaylist(SQLiteDatabase db, DetailMusicBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("state", bean.getState());
        cv.put("audio_file_url", bean.getAudio_file_url());
        cv.put("buy_status", bean.getBuy_status());
        update(db, PLAYLIST, cv, bean.getId());
    }

    /* ---------- download：下载 ---------- */

    /**
     * 每个单品只保留一条下载记录（重新下载失败的任务时替换旧记录）
     */
    public void addDownloadMusic(SQLiteDatabase db, DetailMusicBean bean) {
        // Deleting first keeps one row per id, so a re-added download starts from the new bean's
        // state and progress.
        db.delete(DOWNLOAD, "id=?", new String[]{bean.getId()});
        db.insert(DOWNLOAD, null, values(bean));
    }

    public void setMusicState(SQLiteDatabase db, DetailMusicBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("state", bean.getState());
        cv.put("progress", bean.getProgress());
        update(db, DOWNLOAD, cv, bean.getId());
    }

    public void setMusicFile(SQLiteDatabase db, DetailMusicBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("audio_file_url", bean.getAudio_file_url());
        update(db, DOWNLOAD, cv, bean.getId());
    }

    public void setDownloadsize(SQLiteDatabase db, DetailMusicBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("progress", bean.getProgress());
        update(db, DOWNLOAD, cv, bean.getId());
    }

    /**
     * 下载中和等待中的任务改为暂停
     */
    public void setPuseDownload(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("state", "2");
        // Only "0" and "1" rows change; finished, failed and new rows keep their state.
        db.update(DOWNLOAD, cv, "state=? or state=?", new String[]{"0", "1"});
    }

    /**
     * 未完成的任务改为等待
     */
    public void setWaitDownload(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("state", "1");
        // The null test is needed because state<>'3' is null, not true, for a null state, so those
        // rows would otherwise be skipped; selectPuseDownloda and deleteUndoneDownloda use the
        // same condition.
        db.update(DOWNLOAD, cv, "state is null or state<>?", new String[]{DONE});
    }

    /**
     * 未完成的下载（下载中列表）
     */
    public List<DetailMusicBean> selectPuseDownloda(SQLiteDatabase db) {
        return query(db, DOWNLOAD, "state is null or state<>?", DONE);
    }

    public void deleteUndoneDownloda(SQLiteDatabase db) {
        // Removes every unfinished row at once, whatever its state, and leaves only finished
        // downloads.
        db.delete(DOWNLOAD, "state is null or state<>?", new String[]{DONE});
    }

    /**
     * 已完成的下载（音频和视频）
     */
    public List<DetailMusicBean> selectAllCompleteDownload(SQLiteDatabase db) {
        return query(db, DOWNLOAD, "state=?", DONE);
    }

    /**
     * 删除一个专辑已完成的下载
     */
    public void deleteAllBookDownloda(SQLiteDatabase db, String specialId) {
        // Rows of the album that are still in progress or failed are kept.
        db.delete(DOWNLOAD, "special_id=? and state=?", new String[]{specialId, DONE});
    }

    public void deleteOneDownloda(SQLiteDatabase db, String id) {
        db.delete(DOWNLOAD, "id=?", new String[]{id});
    }

    /**
     * 一个专辑已完成的下载
     */
    public List<DetailMusicBean> selectSpecialDownload(SQLiteDatabase db, String specialId) {
        return query(db, DOWNLOAD, "special_id=? and state=?", specialId, DONE);
    }

    /**
     * 所有视频下载（任何状态）
     */
    public List<DetailMusicBean> selectVideoDownload(SQLiteDatabase db) {
        // Selects by downloadtype only, so unfinished video rows are included.
        return query(db, DOWNLOAD, "downloadtype=?", "2");
    }

    /**
     * 已下载完成的视频，没有时返回 null
     */
    public DetailMusicBean selectDwVideo(SQLiteDatabase db, String id) {
        return first(query(db, DOWNLOAD, "id=? and downloadtype=? and state=?", id, "2", DONE));
    }

    /**
     * 该单品的下载记录，没有时返回 null
     */
    public DetailMusicBean selectDwMusic(SQLiteDatabase db, DetailMusicBean bean) {
        return first(query(db, DOWNLOAD, "id=?", bean.getId()));
    }

    public DetailMusicBean selectMusicDownload(SQLiteDatabase db, DetailMusicBean bean) {
        // Same lookup as selectDwMusic: the first download row with the bean's id, in any state.
        return selectDwMusic(db, bean);
    }
}
