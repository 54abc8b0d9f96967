package com.soldelio.pocket.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number to text for the measurement screens: plain decimals with a dot and no grouping, so the
 * text can be parsed back; a null number gives "".
 */
public final class NumberFormatter {

    private static String pattern(String pattern, double value) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        String text = format.format(value);
        return "-0".equals(text) || text.matches("-0\\.0*") ? text.substring(1) : text;
    }

    /** Up to four decimals, trailing zeros dropped. */
    public static String format(double value) {
        return pattern("0.####", value);
    }

    public static String format(Number value) {
        return value == null ? "" : format(value.doubleValue());
    }

    /** Four fixed decimals, for readings and tolerances in tables. */
    public static String formatNumber(double value) {
        return pattern("0.0000", value);
    }

    public static String formatNumber(Number value) {
        return value == null ? "" : formatNumber(value.doubleValue());
    }

    /** Millimetres: one fixed decimal. */
    public static String formatMillimeters(double value) {
        return pattern("0.0", value);
    }

    public static String formatMillimeters(Number value) {
        return value == null ? "" : formatMillimeters(value.doubleValue());
    }

    /** Rounded to a whole number. */
    public static String formatRounded(double value) {
        return pattern("0", value);
    }

    /** Every digit the value has, never in exponent form. */
    public static String formatPlain(double value) {
        String text = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    /** Text for an input field: "" for no value, else as {@link #format(double)}. */
    public static String formatForInput(Number value) {
        return format(value);
    }

    public static String formatInput(Number value) {
        return format(value);
    }
}
