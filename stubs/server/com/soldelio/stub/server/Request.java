package com.soldelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): one request as a handler sees it, with the path
 * below the server root, the query and form fields, the JSON body and the headers.
 */
public final class Request {
    public final String method;
    public final String path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final HttpExchange exchange;
    private final String body;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getPath();
        this.path = p.replaceAll("^/+|/+$", "");
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
    }

    private void parse(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** A query or form field, null when absent. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A field that must be there and not be empty. */
    public String required(String name) throws ApiError {
        String value = param(name);
        if (value == null || value.isEmpty()) throw new ApiError(400, name + " is required");
        return value;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON body, JsonNull when there is none. */
    public JsonElement json() throws ApiError {
        try {
            return new JsonParser().parse(body.isEmpty() ? "null" : body);
        } catch (RuntimeException e) {
            throw new ApiError(400, "body is not JSON");
        }
    }
}
