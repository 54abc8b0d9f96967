/*
 * Converts between JSON and objects with one static Gson that maps camelCase fields to
 * lower_case_with_underscores names, so userName reads and writes as user_name. fromJsonList
 * parses a JSON array element by element into the given class. The other methods delegate straight
 * to the same Gson.
 */
package com.soldelio.pocket.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;

import java.io.StringReader;
import java.util.ArrayList;

public final class JsonUtil {
    private static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gson = gsonBuilder.create();
    }

    public static ArrayList fromJsonList(String json, Class cls) {
        ArrayList<Object> resultList = new ArrayList<>();

        JsonElement root = new JsonParser().parse(new StringReader(json));

        JsonArray array
                = root instanceof JsonArray ? root.getAsJsonArray() : null;

        for (JsonElement e : array) {
            Object o = gson.fromJson(e, cls);
            // Primitives.wrap turns int.class into Integer.class, so casting the boxed result also
            // succeeds for primitive classes.
            resultList.add(Primitives.wrap(cls).cast(o));
        }


        return resultList;

    }

    public static String toJson(Object src) {
        // toJson and toJsonList both serialize with the same naming policy.
        return gson.toJson(src);
    }

    public static String toJsonList(ArrayList src) {
        return gson.toJson(src);
    }

    @SuppressWarnings("unchecked")
    public static Object fromJson(String json, Class cls) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJsonAs(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }



}
