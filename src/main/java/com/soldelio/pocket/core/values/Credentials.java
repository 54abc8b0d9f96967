/*
 * Keeps the app key and secret in static fields; clear() nulls both, and isComplete() checks that
 * both are non-null.
 */
package com.soldelio.pocket.core.values;

/**
 * 用户认证信息
 */
public final class Credentials {

    public static String appKey = "";

    public static String appSecret = "";


    public static void clear(){
        Credentials.appKey = null;
        Credentials.appSecret = null;
    }

    public static Boolean isComplete() {
        return appKey != null && appSecret != null;
    }
}
