/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.android.star.picture.tools;

import java.util.Locale;

/**
 *  时长格式化
 */
public class DateUtils {

    /**
     * 毫秒时长写成 "分:秒"，如 65000 -> "01:05"
     */
    public static String formatDuration(long duration) {
        // Rounds to the nearest second first, so 59500 ms becomes 60 s and prints "01:00". Minutes
        // are not capped, so 3600000 gives "60:00".
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
