package com.soldelio.pocket.common.log;

/**
 * Logs a caught exception through Log2.
 */
public final class ErrorLogger {

    public static void log(Throwable throwable) {
        Log2.logException(throwable);
    }
}
