package com.soldelio.pocket.util;

/**
 * Argument checks for the builders: each throws IllegalArgumentException with the given name.
 */
final class ArgumentChecks {

    static void checkString(String value, String name) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(name + " is empty");
        }
    }

    static void checkNotNull(Object value) {
        checkNotNull(value, "argument");
    }

    static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " is null");
        }
    }
}
