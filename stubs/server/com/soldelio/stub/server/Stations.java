package com.soldelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): the survey stations of a data round, their
 * points, records, JSON data and data files, kept as posted (Records), and the network
 * adjustment service. The adjustment itself is the server's computation, which is not rebuilt
 * here: adjustments and conditions are stored as posted and listed back in pages, and push_to
 * records the push (adjustment_client_id, calc_type) under v1/adj_service/push.
 */
final class Stations {
    private final Store store;

    Stations(Store store) {
        this.store = store;
    }

    void routes(BackendServer server) {
        server.records("v1/survey_station");
        server.records("v1/survey_station_point");
        server.records("v1/total_station_record");
        server.records("v1/json_data");
        server.records("v1/route_round_terminal");
        server.records("v1/route_round_terminal/file");
        server.route("v1/route/survey_station", r -> paged("v1/survey_station", r));
        server.route("v1/adj_service/adjustment", r -> paged("v1/adj_service/adjustment", r));
        server.route("v1/adj_service/condition", r -> paged("v1/adj_service/condition", r));
        server.route("v1/adj_service/calc/adjustment/push_to", r -> {
            if (r.param("adjustment_client_id") == null) throw new ApiError(400, "adjustment_client_id is required");
            JsonObject push = new JsonObject();
            push.addProperty("adjustment_client_id", r.param("adjustment_client_id"));
            push.addProperty("calc_type", r.param("calc_type"));
            store.add("v1/adj_service/push", push);
            return true;
        });
    }

    /** POST/PUT store one record or a list; GET pages the records whose fields equal the query; DELETE removes them. */
    private Object paged(String path, Request r) throws ApiError {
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
                return Store.page(store.find(path, record -> matches(record, r.params)), r.header("next-page-token"));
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
