/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss text, and a length in seconds as day, hour and
 * minute pieces followed by the app's unit string resources.
 */
package com.soldelio.pocket.common.format;

import android.content.Context;

import com.soldelio.pocket.R;
import com.google.common.base.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class TimeFormatter {

    private static final int[] EMPTY_INTS = new int[0];

    /**
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTime(long timeInMillis) {
        // Zero is treated as a time that was never set and gives empty text.
        if (timeInMillis == 0) {
            return "";
        }
        final Date date = new Date(timeInMillis);
        // A fresh SimpleDateFormat is built on each call, in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** The same display form as formatDateTime: empty for a time that was never set. */
    public static String format(long timeInMillis) {
        return formatDateTime(timeInMillis);
    }

    public static String formatDuration(Context context, long seconds) {
        // The sign is dropped, so a negative length formats like its positive value. Example:
        // 90061 s gives days 1, hours 25 − 24 = 1 and minutes 1501 − 1500 = 1.
        long duration = Math.abs(seconds);
        long days = TimeUnit.SECONDS.toDays(duration);
        long hours = TimeUnit.SECONDS.toHours(duration) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(duration) - (TimeUnit.SECONDS.toHours(duration) * 60);
        String formatted = "";
        if (days > 0) {
            formatted += String.format("", days) + context.getString(R.string.base_day);
        }

        if (hours > 0) {
            formatted += String.format("", hours) + context.getString(R.string.base_hour);
        }

        // Once there is at least one day, the minutes are left out.
        if (days > 0) {
            return formatted;
        }

        if (minutes > 0) {
            formatted += String.format("", minutes) + context.getString(R.string.base_minute);
        }

        if (Strings.isNullOrEmpty(formatted)) {
            return "";
        }
        return formatted;
    }

}
