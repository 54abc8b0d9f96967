package com.soldelio.pocket.ui.main.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preference file, opened once by the Application under the name it gives.
 */
public final class AppPreferences {
    public static AppPreferences prefs;
    private final SharedPreferences store;

    private AppPreferences(SharedPreferences store) {
        this.store = store;
    }

    public static void init(Context context, String name) {
        prefs = new AppPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * True when an earlier run has stored something here, so this is not a fresh install.
     */
    public boolean hasFlag() {
        return !store.getAll().isEmpty();
    }

    public int getInt(String key) {
        return store.getInt(key, 0);
    }

    public void setFlag(String key) {
        store.edit().putBoolean(key, true).apply();
    }
}
