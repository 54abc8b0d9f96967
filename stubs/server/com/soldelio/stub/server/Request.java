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
    /** The bytes of each file part of a multipart form, by the part's name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final HttpExchange exchange;
    private final String body;
    private byte[] bytes;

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
            bytes = out.toByteArray();
            body = new String(bytes, StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        if (type != null && type.startsWith("multipart/form-data")) parts(type.substring(type.indexOf("boundary=") + 9));
    }

    /**
     * The fields of a multipart form: a text part under its name; a file part under its name with
     * its file name, the count of bytes it carried under name + "_bytes" and the bytes in files.
     */
    private void parts(String boundary) {
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            int file = part.indexOf("filename=\"");
            String value = file < 0 || file > end ? content : part.substring(file + 10, part.indexOf('"', file + 10));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (file >= 0 && file < end) {
                params.computeIfAbsent(key + "_bytes", k -> new ArrayList<>()).add(String.valueOf(content.length()));
                files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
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
