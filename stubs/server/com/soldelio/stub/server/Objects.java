package com.soldelio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aliyun OSS object store (stubs/server), on its own port since objects are raw
 * bytes: PUT /bucket/key stores the body, GET returns it. A request must carry the SDK's STS
 * signature (Authorization "OSS id:signature" and x-oss-security-token), or it gets 403.
 */
public final class Objects {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer http;

    Objects() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The endpoint to give the app's OSS setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The stored object, "bucket/key"; null when none was put. */
    public byte[] get(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = read(exchange.getRequestBody());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.matches("OSS [^:]+:.+")
                || exchange.getRequestHeaders().getFirst("x-oss-security-token") == null) {
            send(exchange, 403, "<Error><Code>AccessDenied</Code></Error>".getBytes("UTF-8"));
        } else if (exchange.getRequestMethod().equals("PUT")) {
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            send(exchange, 200, new byte[0]);
        } else if (objects.containsKey(key)) {
            send(exchange, 200, objects.get(key));
        } else {
            send(exchange, 404, "<Error><Code>NoSuchKey</Code></Error>".getBytes("UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
