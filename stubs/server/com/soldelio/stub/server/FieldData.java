package com.soldelio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend (stubs/server): the field data of a round kept as posted
 * (Records): water levels, anchor forces and inclinometer files. Also a stand-in for the weather
 * service's "now" query (HeWeather v5 form, sent bare), answering for any city with the readings
 * a test or run gives it through weather(); with none given it has no data for the city.
 */
public final class FieldData {
    private static JsonObject now;

    void routes(BackendServer server) {
        server.records("v1/water_level");
        server.records("v1/anchor");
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

    /** The weather the stand-in reports from now on: temperature, rainfall (mm) and wind. */
    public static void weather(String temperature, String rainfall, String wind) {
        JsonObject weather = new JsonObject();
        weather.addProperty("tmp", temperature);
        weather.addProperty("pcpn", rainfall);
        JsonObject windInfo = new JsonObject();
        windInfo.addProperty("dir", wind);
        windInfo.addProperty("sc", wind);
        weather.add("wind", windInfo);
        now = weather;
    }
}
