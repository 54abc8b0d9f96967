/*
 * Formats a count for display. Null becomes "0", and anything below 10000 (negatives included) is
 * the plain number.
 */
package com.soldelio.pocket.util;

import java.util.Locale;

/**
 * Counts: from ten thousand on as "1.2w".
 */
public final class CountFormatter {

    public static String format(Integer count) {
        if (count == null) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Above that the count is in ten-thousands with one decimal, e.g. 12345 becomes "1.2w".
        // Locale.US keeps the decimal point a ".".
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
