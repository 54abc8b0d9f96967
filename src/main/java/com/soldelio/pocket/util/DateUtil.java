package com.soldelio.pocket.util;

/**
 * Checks of times kept as epoch milliseconds, and clean-up of typed date/record lines.
 */
public final class DateUtil {

    /** A time of zero or less was never set. */
    public static boolean isEmpty(long time) {
        return time <= 0;
    }

    /** A time already formatted for display is empty when it was never set. */
    public static boolean isEmpty(String time) {
        return time == null || time.isEmpty();
    }

    /** Full-width commas, semicolons and tabs become ",", so a typed line splits on ",". */
    public static String normalize(String line) {
        return line == null ? "" : line.replace('，', ',').replace('；', ',').replace(';', ',').replace('\t', ',');
    }
}
