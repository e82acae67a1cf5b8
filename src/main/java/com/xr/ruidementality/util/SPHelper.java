/*
 * Typed get and put helpers over two private SharedPreferences files, "Default" and "Perpetual",
 * each opened by name on every call. The key constants name the entries kept there. Login state
 * sits in Default as the raw JSON of the user data, and getUserInfo turns it back into a UserBean.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xr.ruidementality.bean.UserBean;

/**
 * 两个存储：Default（用户信息、设置、device_uuid）和 Perpetual（播放状态、定时关闭等）
 */
public class SPHelper {
    private static final String DEFAULT = "Default";
    private static final String PERPETUAL = "Perpetual";
    private static final String USER_INFO = "user_info";

    /**
     * 是否已进入过引导页
     */
    public static final String FistIn = "FistIn";
    /**
     * 当前播放的单品 id 和地址
     */
    public static final String PLAY_POSTION = "PLAY_POSTION";
    public static final String PLAY_URL = "PLAY_URL";
    /**
     * 定时关闭类型：0 不开启，1/2/3/6/9/12 为 10~120 分钟，88 播完当前
     */
    public static final String Time_Type = "Time_Type";
    /**
     * 播放列表来源，"1" 为专辑列表
     */
    public static final String List_Type = "List_Type";
    public static final String Play_Speial_Id = "Play_Speial_Id";
    public static final String IS_ONE_Type = "IS_ONE_Type";

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getDefaultString(Context context, String key, String def) {
        return sp(context, DEFAULT).getString(key, def);
    }

    public static void putDefaultString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        sp(context, DEFAULT).edit().putString(key, value).apply();
    }

    public static boolean getDefaultBoolean(Context context, String key, boolean def) {
        return sp(context, DEFAULT).getBoolean(key, def);
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        sp(context, DEFAULT).edit().putBoolean(key, value).apply();
    }

    public static String getPerpetualString(Context context, String key, String def) {
        return sp(context, PERPETUAL).getString(key, def);
    }

    public static void putPerpetualString(Context context, String key, String value) {
        sp(context, PERPETUAL).edit().putString(key, value).apply();
    }

    public static int getPerpetualInt(Context context, String key, int def) {
        return sp(context, PERPETUAL).getInt(key, def);
    }

    public static void putPerpetualInt(Context context, String key, int value) {
        sp(context, PERPETUAL).edit().putInt(key, value).apply();
    }

    public static boolean getPerpetualBoolean(Context context, String key, boolean def) {
        return sp(context, PERPETUAL).getBoolean(key, def);
    }

    public static void putPerpetualBoolean(Context context, String key, boolean value) {
        sp(context, PERPETUAL).edit().putBoolean(key, value).apply();
    }

    /**
     * 保存服务器返回的用户 data（JSON），传 "" 即退出登录
     */
    public static void saveUserInfo(Context context, String json) {
        putDefaultString(context, USER_INFO, json);
    }

    /**
     * 从不返回 null：未登录时返回各字段为 "" 的 UserBean
     */
    public static UserBean getUserInfo(Context context) {
        String json = getDefaultString(context, USER_INFO, "");
        // An empty string skips parsing, which is how a logout through saveUserInfo("") reads
        // back.
        UserBean bean = TextUtils.isEmpty(json) ? null : GsonTools.changeGsonToBean(json, UserBean.class);
        // Gson can also yield null, for example for the JSON literal null, so both cases fall back
        // to a new UserBean.
        return bean == null ? new UserBean() : bean;
    }
}
