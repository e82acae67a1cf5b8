/*
 * Reports how many bytes of the external storage volume are free for use, as available blocks
 * times block size.
 */
package com.xr.ruidementality.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * 外部存储的剩余空间（字节）
     */
    public static long getSDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiply, so more than 2 GB free does not overflow
        // int.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
