package com.soldelio.pocket.util;

import java.util.Locale;

/**
 * Prices are kept in fen (1/100 yuan) and shown in yuan with two decimals.
 */
public final class PriceFormatter {

    public static String format(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    public static String format(Number fen) {
        return fen == null ? "" : format(fen.longValue());
    }
}
