package com.soldelio.pocket.common.log;

import com.orhanobut.a.f;

public final class Log2
{

    public static boolean debugEnabled = false;

    public static void debugTagged( String tag,  String message)
    {
        if(Log2.debugEnabled){
            f.a(tag,message);
        }
    }

    public static void debugMessage( String message)
    {
        if(Log2.debugEnabled){
            f.a(  message);
        }
    }

    public static void logTagged( String tag, String message)
    {
        f.b(  tag, message);
    }

    public static void logMessage( String message)
    {
        f.b(  "", message);
    }

    public static void logException( Throwable th)
    {
        f.a(  th, "");
    }

    public static void logFormatted( String message,  Object... args)
    {
        f.c(  message, args);
    }

    public static void logArgs( String message,  Object... args) {
        f.d(  message, args);
    }

}
