package com.soldelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend (stubs/server): the records it holds, in memory, one list per
 * path (the resource's path, such as "v1/anchor", or a name such as "users").
 */
public final class Store {
    public static final int PAGE_SIZE = 20;

    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    public synchronized List<JsonObject> list(String path) {
        return new ArrayList<>(records.computeIfAbsent(path, k -> new ArrayList<>()));
    }

    public synchronized JsonObject add(String path, JsonObject record) {
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(record);
        return record;
    }

    /** Replaces the records that match by key's value, or adds it when none does. */
    public synchronized void put(String path, String key, JsonObject record) {
        List<JsonObject> list = records.computeIfAbsent(path, k -> new ArrayList<>());
        String value = text(record, key);
        list.removeIf(r -> value != null && value.equals(text(r, key)));
        list.add(record);
    }

    public synchronized List<JsonObject> find(String path, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records.computeIfAbsent(path, k -> new ArrayList<>()))
            if (filter.test(record)) found.add(record);
        return found;
    }

    public JsonObject first(String path, String key, String value) {
        List<JsonObject> found = find(path, r -> value != null && value.equals(text(r, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized int remove(String path, Predicate<JsonObject> filter) {
        List<JsonObject> list = records.computeIfAbsent(path, k -> new ArrayList<>());
        int before = list.size();
        list.removeIf(filter);
        return before - list.size();
    }

    public static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * One page of items as PageResult gives it: the token is the index of the page's first item,
     * empty for the first page; the last page's next_page_token is "no_more", the lists' end mark.
     */
    public static Map<String, Object> page(List<?> items, String token) {
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("next_page_token", to < items.size() ? String.valueOf(to) : "no_more");
        page.put("prev_page_token", from > 0 ? String.valueOf(Math.max(0, from - PAGE_SIZE)) : "");
        page.put("total_results", items.size());
        page.put("items", new ArrayList<>(items.subList(Math.min(from, to), to)));
        return page;
    }
}
