/*
 * Turns the result Intent of an image pick or crop into a file path, looking up content URIs
 * through MediaStore.
 */
package com.xr.ruidementality.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreUtils {
    /**
     * 裁剪结果写入的位置（UserInfoFragment 的 IMAGE_FILE_LOCATION）
     */
    private static final String CROP_FILE = "/sdcard/temp.jpg";

    /**
     * 取图库或裁剪返回的图片路径：content:// 经 MediaStore 查询，file:// 取路径；失败返回 null
     */
    public static String getCapturePathFromCamera(Activity activity, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            // When the result has no URI, the fixed crop output path is returned if that file
            // exists, otherwise null.
            return new File(CROP_FILE).exists() ? CROP_FILE : null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor, as when no provider answers the URI, and an empty cursor both give null.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
