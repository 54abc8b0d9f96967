package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): automatic monitoring of total stations. A device
 * registered to a survey station (v1/total_station_monitor/device/register) is kept with the
 * station's name and route, found through the station and its round as posted to
 * v1/survey_station and v1/route_round_terminal; the devices of a route are listed, and removed
 * by their client_id. Schedules (cron jobs) are kept as posted and listed by their device
 * (entity_id).
 */
final class Monitoring {
    private static final String DEVICES = "v1/total_station_monitor/device";
    private static final String SCHEDULES = "v1/total_station_monitor/schedule";

    private final Store store;

    Monitoring(Store store) {
        this.store = store;
    }

    void routes(BackendServer server) {
        server.route(DEVICES + "/register", r -> {
            String stationId = r.required("station_client_id");
            JsonObject device = new JsonObject();
            device.addProperty("client_id", UUID.randomUUID().toString());
            device.addProperty("station_client_id", stationId);
            device.addProperty("device_id", r.required("device_id"));
            JsonObject station = store.first("v1/survey_station", "client_id", stationId);
            if (station != null) {
                device.addProperty("station_name", Store.text(station, "station_name"));
                JsonObject round = store.first("v1/route_round_terminal", "client_id", Store.text(station, "route_data_round_client_id"));
                if (round != null) device.addProperty("route_client_id", Store.text(round, "route_client_id"));
            }
            store.remove(DEVICES, d -> stationId.equals(Store.text(d, "station_client_id")));
            return store.add(DEVICES, device);
        });
        server.route(DEVICES, r -> {
            if ("DELETE".equals(r.method)) {
                String id = r.required("client_id");
                return store.remove(DEVICES, d -> id.equals(Store.text(d, "client_id"))) > 0;
            }
            String route = r.required("route_client_id");
            return Store.page(store.find(DEVICES, d -> route.equals(Store.text(d, "route_client_id"))), r.header("next-page-token"));
        });
        server.route(SCHEDULES, r -> {
            switch (r.method) {
                case "POST":
                    JsonObject job = r.json().getAsJsonObject();
                    if (Store.text(job, "entity_id") == null || Store.text(job, "cron_expression") == null)
                        throw new ApiError(400, "entity_id and cron_expression are required");
                    store.put(SCHEDULES, "client_id", job);
                    return true;
                case "DELETE":
                    String id = r.required("client_id");
                    return store.remove(SCHEDULES, j -> id.equals(Store.text(j, "client_id"))) > 0;
                default:
                    String device = r.required("device_id");
                    return Store.page(store.find(SCHEDULES, j -> device.equals(Store.text(j, "entity_id"))), r.header("next-page-token"));
            }
        });
    }
}
