/*
 * Deletes a file or a whole directory tree by path and returns whether the delete succeeded.
 */
package com.xr.ruidementality.util;

import java.io.File;

public class DeleteFileUtil {

    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a directory or a missing path and leaves it untouched.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件或整个目录，成功返回 true
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isFile() ? file.delete() : deleteDirectory(file);
    }

    private static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Stops at the first child that cannot be deleted and returns false, so a partly
                // deleted tree can remain.
                if (f.isDirectory() ? !deleteDirectory(f) : !f.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
