package com.soldelio.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (stubs/server), which can't be had here: an HTTP server on
 * 127.0.0.1 that serves the sign-in, user and team endpoints the app calls and wraps each reply
 * in the envelope the app reads ({"code":200,"message":"ok","data":…,"system_time":…}; other
 * codes refuse).
 * Other parts add their endpoints with route(path, handler), or records(path) for a resource
 * kept as posted. Point the app at it with ServiceHolder (system property pocket.server).
 * Start: java ... com.soldelio.stub.server.BackendServer [port] (8080 when none is given).
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    public final Accounts accounts;
    public final Objects objects = new Objects();
    public final Notices notices;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;

    private static BackendServer local;

    /** One server per class loader, started on a free port: what tests run against. */
    public static synchronized BackendServer local() throws Exception {
        if (local == null) local = new BackendServer().start(0);
        return local;
    }

    public BackendServer() throws Exception {
        accounts = new Accounts(store);
        accounts.routes(this);
        new Teams(store, accounts).routes(this);
        new Profiles(store, accounts).routes(this);
        new Stations(store).routes(this);
        new Projects(store, accounts).routes(this);
        new Levels(store, accounts).routes(this);
        new FieldData(store).routes(this);
        new Monitoring(store).routes(this);
        new SurveyTasks(store).routes(this);
        new Shop(store, accounts).routes(this);
        new Passwords(store).routes(this);
        new PhoneSecurity(store, accounts).routes(this);
        notices = new Notices(store, accounts);
        notices.routes(this);
    }

    /** Serves requests to path (and to paths below it that have no route of their own). */
    public BackendServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** Serves path and path/list as a resource stored as posted (see Records). */
    public BackendServer records(String path) {
        Records handler = new Records(store, path);
        return route(path, handler).route(path + "/list", handler);
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return this;
    }

    /** The base URL to give the app's address setting, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Handler handler = null;
            for (String path = request.path; handler == null && !path.isEmpty(); path = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "")
                handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "{\"code\":404,\"message\":\"no such path\"}");
                return;
            }
            Object result;
            try {
                result = handler.handle(request);
            } catch (ApiError e) {
                send(exchange, e.status, GSON.toJson(envelope(e.code, e.getMessage(), null)));
                return;
            }
            if (result instanceof byte[]) {
                exchange.sendResponseHeaders(200, ((byte[]) result).length == 0 ? -1 : ((byte[]) result).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) result);
                }
            } else if (result instanceof Reply) {
                Reply reply = (Reply) result;
                reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
                send(exchange, 200, GSON.toJson(reply.bare ? reply.body : envelope(200, "ok", reply.body)));
            } else {
                send(exchange, 200, GSON.toJson(envelope(200, "ok", result)));
            }
        } catch (Exception e) {
            send(exchange, 500, GSON.toJson(envelope(500, String.valueOf(e), null)));
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        envelope.put("system_time", String.valueOf(System.currentTimeMillis()));
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + server.url());
        Thread.currentThread().join();
    }
}
