package com.soldelio.pocket.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One object per class (the signed-in user), kept as JSON in the private preferences file
 * "object_store" under the class name.
 */
public final class ObjectStore {

    private static final String NAME = "object_store";
    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored object, or null when none is stored or it can't be read. */
    public static <T> T read(Context context, Class<T> type) {
        String json = preferences(context).getString(type.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T load(Context context, Class<T> type) {
        return read(context, type);
    }

    public static boolean save(Context context, Object value) {
        if (value == null) {
            return false;
        }
        return preferences(context).edit().putString(value.getClass().getName(), GSON.toJson(value)).commit();
    }

    public static void clear(Context context, Class<?> type) {
        preferences(context).edit().remove(type.getName()).commit();
    }
}
