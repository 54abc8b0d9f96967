package com.soldelio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app's backend (stubs/server): the field data of a round kept as posted
 * (Records): water levels, anchor forces and inclinometer files, and a point's last reading on
 * its route. Also a stand-in for the weather
 * service's "now" query (HeWeather v5 form, sent bare), answering for any city with the readings
 * a test or run gives it through weather(); with none given it has no data for the city.
 */
public final class FieldData {
    private static JsonObject now;

    private final Store store;

    FieldData(Store store) {
        this.store = store;
    }

    void routes(BackendServer server) {
        lastOfRoute(server, "v1/water_level");
        lastOfRoute(server, "v1/anchor");
        server.records("v1/displace_deep");
        server.route("v5/now", r -> {
            JsonObject entry = new JsonObject();
            if (now == null) {
                entry.addProperty("status", "unknown city");
            } else {
                entry.addProperty("status", "ok");
                entry.add("now", now);
            }
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject reply = new JsonObject();
            reply.add("HeWeather5", list);
            return Reply.bare(reply);
        });
    }

    /**
     * Serves path as kept-as-posted records, except a GET of path itself with route_client_id and
     * point_name: the point's latest reading in any round of that route (rounds as posted to
     * v1/route_round_terminal).
     */
    private void lastOfRoute(BackendServer server, String path) {
        Records records = new Records(store, path);
        server.route(path + "/list", records);
        server.route(path, r -> {
            String route = r.param("route_client_id");
            if (!"GET".equals(r.method) || route == null) return records.handle(r);
            Set<String> rounds = new HashSet<>();
            for (JsonObject round : store.find("v1/route_round_terminal", x -> route.equals(Store.text(x, "route_client_id"))))
                rounds.add(Store.text(round, "client_id"));
            String point = r.param("point_name");
            JsonObject last = null;
            for (JsonObject reading : store.find(path, x -> rounds.contains(Store.text(x, "route_data_round_client_id"))
                    && (point == null || point.equals(Store.text(x, "point_name"))))) {
                String date = Store.text(reading, "create_date");
                if (last == null || (date != null && date.compareTo(String.valueOf(Store.text(last, "create_date"))) > 0)) last = reading;
            }
            if (last == null) throw new ApiError(204, "无数据");
            return last;
        });
    }

    /** The weather the stand-in reports from now on: temperature, rainfall (mm) and wind. */
    public static void weather(String temperature, String rainfall, String wind) {
        JsonObject weather = new JsonObject();
        weather.addProperty("tmp", temperature);
        weather.addProperty("pcpn", rainfall);
        JsonObject rainfallInfo = new JsonObject();
        rainfallInfo.addProperty("value", rainfall);
        rainfallInfo.addProperty("text", rainfall + "mm");
        weather.add("rainfall", rainfallInfo);
        JsonObject windInfo = new JsonObject();
        windInfo.addProperty("dir", wind);
        windInfo.addProperty("sc", wind);
        weather.add("wind", windInfo);
        now = weather;
    }
}
