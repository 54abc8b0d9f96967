/*
 * Lazily created, process-wide holder for a PrefStore built from the Context given on the first
 * call.
 */
package com.soldelio.pocket.common;

import android.content.Context;

import com.soldelio.pocket.common.storage.pref.PrefStore;

@SuppressWarnings("all")
public final class Manager {

    public PrefStore prefs;

    private static Manager instance = null;

    private Manager(Context context) {
        prefs = new PrefStore(context);
    }

    /**
     * Synchronized so racing first calls cannot build two instances; later calls ignore their
     * context argument.
     */
    public static synchronized Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager(context);
        }
        return instance;
    }
}
