/*
 * Runs the callback once on the main thread after delayMs. Each call builds its own main-looper
 * Handler, so posts from separate calls are independent.
 */
package com.soldelio.pocket.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread.
 */
public final class TimerUtils {

    public interface TimerCallback {
        void onTimeout();
    }

    public static void delay(long delayMs, final TimerCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback::onTimeout, delayMs);
    }
}
