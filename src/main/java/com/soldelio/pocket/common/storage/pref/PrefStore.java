package com.soldelio.pocket.common.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;

/**
 * Key-value store of the app's cached records, settings and membership data, kept in the
 * private preferences file "pref_store". Texts are kept as they are, bytes as Base64. A key that
 * was never written reads as null.
 */
public class PrefStore {

    private static final String NAME = "pref_store";

    private final SharedPreferences preferences;

    public PrefStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }

    public String load(String key) throws IOException {
        return get(key);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void save(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public byte[] read(String key) throws IOException {
        String text = get(key);
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException("not stored as bytes: " + key, e);
        }
    }

    public void write(String key, byte[] value) throws IOException {
        if (!preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit()) {
            throw new IOException("not written: " + key);
        }
    }

    public void delete(String key) throws IOException {
        if (!preferences.edit().remove(key).commit()) {
            throw new IOException("not deleted: " + key);
        }
    }
}
