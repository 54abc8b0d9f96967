package com.soldelio.pocket.common.log;

/**
 * Logs a caught exception through Log2.
 */
public final class ErrorReporter {

    public static void report(Throwable throwable) {
        Log2.logException(throwable);
    }
}
