package com.soldelio.pocket.common.log;

/**
 * Logs a caught exception through Log2.
 */
public final class ExceptionLogger {

    public static void logException(Throwable throwable) {
        Log2.logException(throwable);
    }
}
