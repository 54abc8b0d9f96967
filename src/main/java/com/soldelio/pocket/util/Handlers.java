/*
 * Wraps one Handler bound to the main looper. post and postDelayed queue work on it, while
 * runOnUiThread runs the task at once when already on the main thread and queues it otherwise. The
 * repeating timer is a self-reposting Runnable held in the static timer field. schedule, cancel,
 * cancelAll and the reposting step all hold the Handlers.class lock, so the field only changes
 * under that lock.
 */
package com.soldelio.pocket.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread posting, and the one shared repeating timer the instrument screens poll with:
 * schedule/startTimer/postRepeating start it (replacing the running one), cancel/stop/stopTimer
 * end it, as does cancelAll; the results a poll has already posted still run.
 */
public final class Handlers {

    /**
     * Every post goes to the main thread, whichever thread calls.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable timer;

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    public static void postDelayed(long delayMs, Runnable task) {
        HANDLER.postDelayed(task, delayMs);
    }

    public static synchronized void schedule(long delayMs, final long periodMs, final Runnable task) {
        cancel();
        // Holds the runnable so that its own body can check whether it is still the current timer.
        final Runnable[] self = new Runnable[1];
        self[0] = new Runnable() {
            @Override
            public void run() {
                // The task runs outside the lock. A task that itself calls cancel or schedule ends
                // this chain, because the check below then fails.
                task.run();
                synchronized (Handlers.class) {
                    // Reposts only while no later schedule or cancel has replaced or cleared
                    // timer. A run already dequeued when cancel removed the callbacks still does
                    // its task once, then stops here.
                    if (timer == self[0]) {
                        HANDLER.postDelayed(this, periodMs);
                    }
                }
            }
        };
        timer = self[0];
        // The first run comes after delayMs, then each later one periodMs after the previous run
        // ends. For example, delay 0 and period 1000 give a run at once, then about 1000 ms after
        // each run finishes.
        HANDLER.postDelayed(timer, delayMs);
    }

    public static void startTimer(long delayMs, long periodMs, Runnable task) {
        schedule(delayMs, periodMs, task);
    }

    public static void postRepeating(long delayMs, long periodMs, Runnable task) {
        schedule(delayMs, periodMs, task);
    }

    public static synchronized void cancel() {
        if (timer != null) {
            // Removes only pending posts of this timer runnable; tasks queued through post or
            // postDelayed stay queued.
            HANDLER.removeCallbacks(timer);
            timer = null;
        }
    }

    public static void stop() {
        cancel();
    }

    public static void stopTimer() {
        cancel();
    }

    public static synchronized void cancelAll() {
        cancel();
    }
}
