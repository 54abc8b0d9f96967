package com.soldelio.pocket.util;

/**
 * Checks and splits of typed text: phone numbers, numbers, point names ending in digits.
 */
public final class ParseUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String text) {
        return text != null && text.trim().matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String text) {
        return isValidPhone(text);
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /** Index of the last character that is not a digit, or -1 when all are digits. */
    public static int lastNonDigitIndex(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index where the trailing digits start ("JD12" gives 2); the length when there are none. */
    public static int findNumberStart(String text) {
        return lastNonDigitIndex(text) + 1;
    }
}
