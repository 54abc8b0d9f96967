/*
 * Runs a DelayCallback on the main thread after a delay. delay and runDelayed post it to a shared
 * main-looper Handler. delayActionRx uses an RxJava timer observed on the main thread instead.
 * Either way the callback's run calls onDelay and then onDelayFinished.
 */
package com.soldelio.pocket.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs a callback on the main thread after a delay.
 */
public final class DelayUtils {

    /**
     * Bound to the main looper, so callbacks run on the main thread even when posted from another
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Callers override one of onDelay, onDelayFinished or run.
     */
    public abstract static class DelayCallback implements Runnable {
        public void onDelay() {
        }

        public void onDelayFinished() {
        }

        @Override
        public void run() {
            // Both hooks are called in this order, so a subclass may override either one, or run
            // itself.
            onDelay();
            onDelayFinished();
        }
    }

    public static void delay(long delayMs, DelayCallback callback) {
        HANDLER.postDelayed(callback, delayMs);
    }

    public static void runDelayed(long delayMs, DelayCallback callback) {
        delay(delayMs, callback);
    }

    public static void delayActionRx(long delayMs, final DelayCallback callback) {
        // The timer emits once after delayMs on the Android main-thread scheduler, and then the
        // callback runs.
        Observable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> callback.run());
    }
}
