/*
 * Converts between java.util.Date, epoch milliseconds and text with Joda-Time, mostly in the fixed
 * form yyyy-MM-dd HH:mm:ss in the default time zone. Formatting wraps the Date in a Joda DateTime
 * and prints it with the pattern. Parsing goes through parseDate or parseDefaultDate, which share
 * a cache of compiled formatters keyed by pattern and filled on first use. Many methods are thin
 * aliases that forward to these, so their behaviour on null or bad input is that of the method
 * they reach.
 */
package com.soldelio.pocket.common.format;

import com.google.common.base.Strings;

import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 一些格常用格式化方法
 */
public final class DateTimes {

    /**
     * Index 0 holds a filler entry so that indexes 1 to 7 line up with Monday to Sunday.
     */
    public static final String[] WEEKDAY_NAMES = new String[]{"", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};

    public static final String[] PLACEHOLDERS_B = new String[]{"", "", "", "", "", "", "", ""};

    public static final String[] PLACEHOLDERS_C = new String[]{"", "", "", "", "", "", "", ""};
    /**
     * Filled the first time each pattern is used and never cleared; both parse methods read and
     * write it.
     */
    private static HashMap<String, DateTimeFormatter> formatterCache = new HashMap<String, DateTimeFormatter>();

    // -------------------------------------------
    // 常用日期格式化
    // -------------------------------------------

    public static String formatDateTime( Date date) {
        // A null date prints the current instant, because Joda's DateTime constructor treats null
        // as now.
        return new DateTime(date).toString("yyyy-MM-dd HH:mm:ss");
    }
    public static String formatParsedNow( String date) {
        Date parsed = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        // Round-trips the text through the fixed pattern to normalise it. Text that is null, empty
        // or unparsable comes back as given, with null turned into empty text.
        return parsed == null ? Strings.nullToEmpty(date) : new DateTime(parsed).toString("yyyy-MM-dd HH:mm:ss");
    }
    public static String formatParsedDateTime( String date) {
        Date parsed = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        // Same round-trip as formatParsedNow.
        return parsed == null ? Strings.nullToEmpty(date) : new DateTime(parsed).toString("yyyy-MM-dd HH:mm:ss");
    }
    public static String formatDate( Date date,  String pattern) {
        return new DateTime(date).toString(pattern);
    }

    public static String formatDateOrEmpty(Date date) {
        // Unlike formatDateTime, a null date gives empty text instead of the current time.
        if (date == null) {
            return "";
        }
        return new DateTime(date).toString("yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(final String timeStr, final String pattern) {
        // Null or empty text yields null without touching the cache.
        if (Strings.isNullOrEmpty(timeStr)) {
            return null;
        }

        try {
            if (formatterCache.get(pattern) == null) {
                formatterCache.put(pattern, DateTimeFormat.forPattern(pattern));
            }
            DateTimeFormatter formatter = formatterCache.get(pattern);
            // Any failure, such as text not matching the pattern or an invalid pattern, is printed
            // by the catch below and turns into null.
            return formatter.parseDateTime(timeStr).toDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Behaves like parseDate with the pattern fixed to yyyy-MM-dd HH:mm:ss, and shares that
     * pattern's cache entry.
     */
    public static Date parseDefaultDate(final String dateStr) {
        if (Strings.isNullOrEmpty(dateStr)) {
            return null;
        }
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            if (formatterCache.get(pattern) == null) {
                formatterCache.put(pattern, DateTimeFormat.forPattern(pattern));
            }
            DateTimeFormatter formatter = formatterCache.get(pattern);
            return formatter.parseDateTime(dateStr).toDate();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDefault( Date date) {
         String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDate(date,pattern);
    }
    /**
     * Current time in the fixed form; nowFormatted and nowDefault below return the same thing.
     */
    public static String nowDateTime() {
         String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDate(new Date(),pattern);
    }
    public static String nowFormatted() {
         String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDate(new Date(),pattern);
    }
    public static String nowDefault() {
         String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDate(new Date(),pattern);
    }

    static public String formatMillis(Long millis) {
         String pattern = "yyyy-MM-dd HH:mm:ss";
        // A null millis throws NullPointerException when it is unboxed here, while
        // formatDateTime(Long) below returns empty text instead.
        Date date = new Date(millis);
        return formatDate(date,pattern);
    }

    public static String formatDateTime(Long millis) {
        return millis == null ? "" : formatDateTime(new Date(millis));
    }

    /**
     * The aliases below forward unchanged and inherit their targets' handling. For example,
     * format(Date) prints the current time for null, and parse returns null for bad text.
     */
    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String format(Date date) {
        return formatDefault(date);
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static Date parse(String text) {
        return parseDefaultDate(text);
    }

    public static String formatDateText(String text) {
        return formatParsedDateTime(text);
    }
}
