/*
 * Prepares an image for upload in three passes. A bounds-only decode picks a power-of-two sample
 * size. The decoded bitmap is then scaled so its longest side fits maxSide and, if asked, rotated
 * upright from its EXIF tag. Last, the JPEG quality steps down until the bytes fit maxKb. Output
 * always goes to the same cache file, so each call overwrites the previous one.
 */
package com.xr.ruidementality.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 压缩图片并按 EXIF 方向摆正，写入缓存目录的副本后返回
     *
     * @param fixOrientation 是否按 EXIF 旋转
     * @param maxKb          输出文件的大致上限（KB）
     * @param maxSide        最长边像素上限
     */
    public static File compressImageFileAndFixOritation(Context context, File src, boolean fixOrientation,
                                                        long maxKb, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int sample = 1;
        // Doubles the sample while halving still leaves at least maxSide: a 3000 px side with
        // maxSide 1000 gives sample 2, because 3000/4=750 stops the loop. If the bounds could not
        // be read, the sizes are -1, the loop does not run and the decode below fails.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // Sampling only goes in powers of two, so this exact scale covers the rest: the 1500 px
        // from the example above is scaled by 1000/1500.
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            matrix.postScale(scale, scale);
        }
        if (fixOrientation) {
            matrix.postRotate(readDegree(src.getPath()));
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality goes 90, 80 and so on down to 10 and stops there, so the file can still be
        // larger than maxKb.
        while (bytes.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(context.getCacheDir(), "upload_portrait.jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bytes.writeTo(fos);
        } finally {
            fos.close();
        }
        return out;
    }

    private static int readDegree(String path) throws IOException {
        // Only the plain 90, 180 and 270 tags rotate; any other or missing tag gives 0.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
