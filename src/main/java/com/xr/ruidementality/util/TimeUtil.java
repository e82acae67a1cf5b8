/*
 * Converts between a number of seconds and an "mm:ss" string, in both directions.
 */
package com.xr.ruidementality.util;

/**
 * 时间格式与 Mp3Service.gettime() 一致："mm:ss"
 */
public class TimeUtil {

    /**
     * 秒数转为 "mm:ss"
     */
    public static String getResidueTime(long seconds) {
        long mins = seconds / 60;
        long secs = seconds % 60;
        // Minutes are not capped at 59: 3725 seconds gives 62 and 5, so "62:05".
        return (mins < 10 ? "0" + mins : "" + mins) + ":" + (secs < 10 ? "0" + secs : "" + secs);
    }

    /**
     * "mm:ss" 转为秒数（调用处与以秒计的 audio_hour_long 比较）
     */
    public static long getTimeMill(String time) {
        String[] parts = time.split(":");
        // The input must be digits, a colon, then digits; "01:30" gives 1 * 60 + 30 = 90.
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }
}
