// Stand-in for blankj AndroidUtilCode's TimeUtils: a friendly description of how long ago a time
// was ("刚刚", "5秒前", "3分钟前", "今天 08:30", "昨天 18:02", else the date).
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String getFriendlyTimeSpanByNow(Date date) {
        // A null date gives an empty string in this stub, while the library's Date version calls
        // date.getTime() and so throws a NullPointerException.
        if (date == null) {
            return "";
        }
        long millis = date.getTime();
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        if (span < 1000) {
            return "刚刚";
        }
        if (span < 60 * 1000) {
            return span / 1000 + "秒前";
        }
        if (span < 60 * 60 * 1000) {
            return span / (60 * 1000) + "分钟前";
        }
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.setTimeInMillis(now);
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long today = startOfToday.getTimeInMillis();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (millis >= today) {
            return "今天 " + clock;
        }
        startOfToday.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= startOfToday.getTimeInMillis()) {
            return "昨天 " + clock;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
