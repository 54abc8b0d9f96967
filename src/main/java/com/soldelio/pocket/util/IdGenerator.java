package com.soldelio.pocket.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Local row ids: the current time in milliseconds, strictly increasing within the process.
 */
public final class IdGenerator {

    private static final AtomicLong LAST = new AtomicLong();

    public static long nextId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST.get();
            long next = Math.max(now, last + 1);
            if (LAST.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
