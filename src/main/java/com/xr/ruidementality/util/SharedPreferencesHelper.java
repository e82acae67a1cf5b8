/*
 * Singleton over the private "ruidementality" preferences file, where values are strings and
 * missing keys read as "". Builder binds the file through the given context's application context.
 * Any accessor used before Builder binds it through MyApplication.getContext() instead.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xr.ruidementality.app.MyApplication;

/**
 * 旧版页面使用的存储（单例）
 */
public class SharedPreferencesHelper {
    private static final String NAME = "ruidementality";
    private static SharedPreferencesHelper instance;
    private SharedPreferences sp;

    private SharedPreferencesHelper() {
    }

    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    public SharedPreferencesHelper Builder(Context context) {
        // Uses the application context so the singleton does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return this;
    }

    private SharedPreferences sp() {
        if (sp == null) {
            Builder(MyApplication.getContext());
        }
        return sp;
    }

    /**
     * 没有该键时返回 ""
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key in this file only; SPHelper's Default and Perpetual stores are
        // separate files.
        sp().edit().clear().apply();
    }
}
