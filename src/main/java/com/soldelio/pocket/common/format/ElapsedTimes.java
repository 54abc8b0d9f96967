/*
 * Turns times into short display text. A Date becomes a relative span against the current clock,
 * and a millisecond duration is split into days, hours, minutes and seconds.
 */
package com.soldelio.pocket.common.format;

import android.text.format.DateUtils;

import java.util.Date;

public final class ElapsedTimes {

    public static CharSequence relativeTimeSpan( Date date) {

        final long current = System.currentTimeMillis();
        final long delta = current - date.getTime();

        final long second = 1000L;
        final long minute = 60 * second;

        // A difference of up to one minute, past or future, collapses to a fixed just-now string.
        // Larger gaps use Android's relative span at minute resolution with the numeric-date,
        // show-date and show-year flags.
        if (Math.abs(delta) > minute) {
            return DateUtils.getRelativeTimeSpanString(date.getTime(), current, minute,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } else {
            return "刚刚";
        }

    }


    public static String formatMillisDuration(long millis) {

        long day = 24 * 60 * 60 * 1000;
        long hour = 60 * 60 * 1000;
        long minute = 60 * 1000;
        long time = millis;
        // Example: 90061000 ms gives 1 day, leaving 3661000, which gives 1 hour, then 1 minute,
        // then 1 second. Only units down from the largest nonzero one are used.
        long nowDay = time / day;
        long ts = time % day;
        long nowHour = ts / hour;
        ts = ts % hour;
        long nowMinute = ts / minute;
        ts = ts % minute;
        long nowSecond = ts/1000;
        if (nowDay > 0) {
            return nowDay + "" + nowHour + "" + nowMinute + "";
        } else if (nowHour > 0) {
            return nowHour + "" + nowMinute + "";
        } else if (nowMinute > 0) {
            return nowMinute + "";
        }
        return nowSecond + "";
    }
}
