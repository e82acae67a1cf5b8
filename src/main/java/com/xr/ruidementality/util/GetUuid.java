/*
 * Returns the stored device id and creates and saves a random UUID on first use.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 每次安装一个固定的设备标识，保存在默认存储的 "device_uuid" 中
 */
public class GetUuid {

    /**
     * Synchronized so that two first-time callers in one process cannot each generate and store a
     * different id.
     */
    public static synchronized String id(Context context) {
        String uuid = SPHelper.getDefaultString(context, "device_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPHelper.putDefaultString(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
