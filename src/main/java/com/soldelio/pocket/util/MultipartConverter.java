package com.soldelio.pocket.util;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * This Class is useful to turn request object to multimap. So you can upload an object to a http connection by multipart.
 */
public final class MultipartConverter {

    /**
     * The object is serialized to JSON and read back as a flat string map. Each entry becomes a
     * form part named after its JSON key, and Gson omits null fields by default.
     */
    public static Map<String, RequestBody> toMultipartMap(Object object) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        final Map<String, String> object_map = gson.fromJson(gson.toJson(object), new com.google.gson.reflect.TypeToken<Map<String, String>>() {
        }.getType());
        Map<String, RequestBody> mmap = new HashMap<>();
        for(String key : object_map.keySet()) {
            mmap.put(key, RequestBody.create(MultipartBody.FORM, object_map.get(key)));
        }
        return mmap;
    }


}
