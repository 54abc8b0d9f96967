/*
 * Tests whether an integer code belongs to a fixed set of accepted values.
 */
package com.soldelio.pocket.trade;

@SuppressWarnings("all")
public final class CodeChecker {

    public static boolean isSupported(int code) {

        // Codes outside this set return false; for example 3 or 8.
        return code == 1 || code == -4 || code == 2
                || code == 6 || code == 7 || code == 10
                || code == 9 || code == 11 || code == 5
                || code == 12;
    }
}
