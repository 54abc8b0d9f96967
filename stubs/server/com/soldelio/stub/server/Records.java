package com.soldelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): a resource kept as posted, the handler other
 * parts register for their paths with BackendServer.records("v1/anchor"). Under the path and
 * path/list: POST or PUT stores the body (one record or a list, replacing records of the same
 * client_id); GET gives the first record, or under /list a page, whose fields equal the query's;
 * DELETE removes the records that match the query (client_ids for several).
 */
public final class Records implements Handler {
    private final Store store;
    private final String path;

    Records(Store store, String path) {
        this.store = store;
        this.path = path;
    }

    @Override
    public Object handle(Request r) throws ApiError {
        boolean list = r.path.endsWith("/list");
        switch (r.method) {
            case "POST":
            case "PUT":
                JsonElement body = r.json();
                for (JsonElement record : body.isJsonArray() ? body.getAsJsonArray() : java.util.Collections.singletonList(body)) {
                    if (!record.isJsonObject()) throw new ApiError(400, "a record must be a JSON object");
                    store.put(path, "client_id", record.getAsJsonObject());
                }
                return true;
            case "DELETE":
                return store.remove(path, record -> matches(record, r.params)) > 0;
            default:
                List<JsonObject> found = store.find(path, record -> matches(record, r.params));
                if (list) return Store.page(found, r.header("next-page-token"));
                if (found.isEmpty()) throw new ApiError(204, "无数据");
                return found.get(0);
        }
    }

    private static boolean matches(JsonObject record, Map<String, List<String>> query) {
        for (Map.Entry<String, List<String>> field : query.entrySet()) {
            String key = field.getKey().replaceAll("_ids(\\[\\])?$", "_id");
            if (!field.getValue().contains(Store.text(record, key))) return false;
        }
        return true;
    }
}
