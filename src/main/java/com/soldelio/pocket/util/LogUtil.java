/*
 * Writes debug lines under the caller's tag and error lines under the fixed tag "Pocket".
 * String.valueOf turns a null message into "null".
 */
package com.soldelio.pocket.util;

import android.util.Log;

/**
 * Debug log lines under a tag.
 */
public final class LogUtil {

    private static final String TAG = "Pocket";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
