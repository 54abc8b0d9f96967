package com.soldelio.geodesy;

public final class NumericCheck {
    /** True when the text reads as a decimal number. */
    public static boolean isNumeric(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
