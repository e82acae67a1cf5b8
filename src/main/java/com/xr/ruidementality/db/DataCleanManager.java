/*
 * Measures and clears space on disk. Cache size covers the app's internal and external cache
 * directories, and download size covers the folder returned by Util.getFile(). Both are summed
 * recursively by getFolderSize and formatted through FileSizeUtil. Clearing empties only the two
 * cache directories and leaves the download folder alone.
 */
package com.xr.ruidementality.db;

import android.content.Context;

import com.xr.ruidementality.util.FileSizeUtil;
import com.xr.ruidementality.util.Util;

import java.io.File;

/**
 * 缓存和下载占用的空间，以及清除缓存
 */
public class DataCleanManager {

    /**
     * 缓存与下载的总大小
     */
    public static String getSumSize(Context context) {
        return FileSizeUtil.FormetFileSize(cacheSize(context) + getFolderSize(Util.getFile()));
    }

    /**
     * 内部与外部缓存目录（图片缓存等）的大小
     */
    public static String getCacheSize(Context context) {
        return FileSizeUtil.FormetFileSize(cacheSize(context));
    }

    /**
     * 当前用户下载目录的大小
     */
    public static String getDownloadSize() {
        return FileSizeUtil.FormetFileSize(getFolderSize(Util.getFile()));
    }

    /**
     * 清除 getCacheSize 统计的缓存目录中的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long cacheSize(Context context) {
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
    }

    /**
     * A null or missing path counts as 0 bytes, so a missing external cache does not fail; a
     * directory whose listing cannot be read also counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because File.delete() fails on a non-empty directory;
                // the top directory itself is kept.
                deleteContents(f);
                f.delete();
            }
        }
    }
}
