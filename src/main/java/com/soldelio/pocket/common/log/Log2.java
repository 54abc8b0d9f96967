/*
 * A thin front over the Logger library. Debug calls go out only while the shared static flag
 * debugEnabled is true, while info, verbose and error calls always log. e and error are aliases of
 * logException, which logs the throwable with an empty message.
 */
package com.soldelio.pocket.common.log;

import com.orhanobut.logger.Logger;

public final class Log2
{

    public static boolean debugEnabled = false;

    public static void debugTagged( String tag,  String message)
    {
        if(Log2.debugEnabled){
            Logger.t(tag).d(message);
        }
    }

    public static void debugMessage( String message)
    {
        if(Log2.debugEnabled){
            Logger.d(message);
        }
    }

    public static void logTagged( String tag, String message)
    {
        Logger.t(tag).i(message);
    }

    public static void logMessage( String message)
    {
        Logger.i(message);
    }

    public static void logException( Throwable th)
    {
        Logger.e(th, "");
    }

    public static void logFormatted( String message,  Object... args)
    {
        Logger.i(message, args);
    }

    public static void e(Throwable th) {
        logException(th);
    }

    public static void logArgs( String message,  Object... args) {
        Logger.v(message, args);
    }

    public static void error(Throwable th) {
        logException(th);
    }
}
