/*
 * Uses the default time zone and locale; formatTime(0) gives 1970-01-01 00:00 where the zone is
 * UTC. Each call builds a new SimpleDateFormat, so no formatter state is shared between threads.
 */
package cn.wwah.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds.
 */
public class TimeFormatHelper {

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
