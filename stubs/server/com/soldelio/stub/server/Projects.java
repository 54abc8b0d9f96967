package com.soldelio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend (stubs/server): projects with their groups and routes, the data
 * rounds kept per route (with their shares, template flags and data files) and the survey points of a route.
 * A project belongs to the user who created it, or to its team when it has a team_id.
 */
final class Projects {
    static final String PROJECTS = "v1/project";
    static final String GROUPS = "v1/group";
    static final String ROUTES = "v1/route";
    static final String ROUNDS = "v1/route_round_terminal";
    static final String SHARES = "v1/route/round/share";
    static final String FLAGS = "v1/total_station_record_flag";
    static final String POINTS = "v1/survey_point_terminal";
    static final String TASK_POINTS = "v1/task_point";

    private final Store store;
    private final Accounts accounts;
    /** The bytes of each uploaded round file, by its client_id. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Projects(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("v1/project/app/pocket", r -> {
            String userId = Store.text(accounts.userOf(r), "id");
            return page(r, store.find(PROJECTS, p -> {
                String team = Store.text(p, "team_id");
                return (team == null || team.isEmpty()) && userId.equals(Store.text(p, "owner"));
            }));
        });
        server.route("v1/project/app/pocket/team", r -> {
            accounts.userOf(r);
            String team = r.required("team_id");
            return page(r, store.find(PROJECTS, p -> team.equals(Store.text(p, "team_id"))));
        });
        server.route("v1/project/quick_create", this::create);
        server.route(PROJECTS, this::project);
        server.route("v1/project/location", this::location);
        server.route("v1/group/list", r -> {
            accounts.userOf(r);
            return page(r, store.find(GROUPS, in(r, "project_client_id", "project_client_id")));
        });
        server.route("v1/route/list", r -> {
            accounts.userOf(r);
            return page(r, store.find(ROUTES, in(r, "group_client_id", "group_client_id")));
        });
        server.route(ROUNDS, this::round);
        server.route(ROUNDS + "/list", r -> page(r, store.find(ROUNDS, in(r, "route_client_id", "route_client_id"))));
        server.route(ROUNDS + "/check", this::check);
        server.route(ROUNDS + "/get_latest", r -> {
            JsonObject round = latest(r, "monitor_item_key");
            if (round == null) throw new ApiError(204, "无数据");
            return round;
        });
        server.route(ROUNDS + "/file/upload", this::upload);
        server.route(ROUNDS + "/file/list", this::roundFiles);
        server.route(ROUNDS + "/file/download", r -> {
            byte[] bytes = files.get(r.required("client_id"));
            if (bytes == null) throw new ApiError(404, "文件不存在");
            return bytes;
        });
        server.route("v1/route/round", this::rounds);
        server.route("v1/route/five_round", r -> {
            List<JsonObject> rounds = roundsOf(r);
            return page(r, rounds.subList(0, Math.min(5, rounds.size())));
        });
        server.route(SHARES, this::share);
        server.route(FLAGS, r -> {
            accounts.userOf(r);
            JsonObject flag = new JsonObject();
            flag.addProperty("client_id", UUID.randomUUID().toString());
            flag.addProperty("route_data_round_client_id", round(r.required("route_data_round_client_id")));
            store.add(FLAGS, flag);
            return true;
        });
        server.route(FLAGS + "/list/round", r -> {
            accounts.userOf(r);
            if (r.param("route_data_round_client_id") != null) return page(r, stationPoints(round(r.param("route_data_round_client_id"))));
            JsonObject last = latest(r, "monitor_item");
            return page(r, last == null ? new ArrayList<>() : stationPoints(Store.text(last, "client_id")));
        });
        server.route(POINTS, this::points);
        server.route(POINTS + "/list", this::points);
        server.route("v1/task_point/list", r -> {
            accounts.userOf(r);
            String type = r.param("monitor_item_type");
            return page(r, store.find(TASK_POINTS, p -> r.param("route_client_id").equals(Store.text(p, "route_client_id"))
                    && (type == null || type.equals(Store.text(p, "monitoritemtype")))));
        });
    }

    /** Stores the posted project with one top group and one route, and gives the three back. */
    private Object create(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        JsonElement body = r.json();
        if (!body.isJsonObject()) throw new ApiError(400, "a project must be a JSON object");
        JsonObject project = body.getAsJsonObject();
        String name = Store.text(project, "project_name");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "project_name is required");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String clientId = Store.text(project, "client_id");
        if (clientId == null || clientId.isEmpty()) project.addProperty("client_id", clientId = UUID.randomUUID().toString());
        if (store.first(PROJECTS, "client_id", clientId) != null) throw new ApiError(409, "项目已存在");
        project.addProperty("owner", Store.text(user, "id"));
        project.addProperty("project_key", clientId);
        project.addProperty("change_no", 1L);
        if (Store.text(project, "project_time") == null || Store.text(project, "project_time").isEmpty())
            project.addProperty("project_time", now);
        store.add(PROJECTS, project);

        JsonObject group = new JsonObject();
        group.addProperty("mc", name);
        group.addProperty("cjr", Store.text(user, "id"));
        group.addProperty("cjsj", now);
        group.addProperty("xh", 1);
        group.addProperty("client_id", UUID.randomUUID().toString());
        group.addProperty("parent_key", "-1");
        group.addProperty("project_client_id", clientId);
        store.add(GROUPS, group);

        JsonObject route = new JsonObject();
        route.addProperty("client_id", UUID.randomUUID().toString());
        route.addProperty("name", name);
        route.addProperty("cjr", Store.text(user, "id"));
        route.addProperty("cjsj", now);
        route.addProperty("xh", 1);
        route.addProperty("parent_client_id", "-1");
        route.addProperty("group_client_id", Store.text(group, "client_id"));
        route.addProperty("type", Store.text(project, "project_type"));
        store.add(ROUTES, route);

        JsonObject tree = new JsonObject();
        tree.add("project", project);
        tree.add("group", group);
        tree.add("route", route);
        return tree;
    }

    /** GET one project; DELETE removes it with its groups and routes. */
    private Object project(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        if (r.method.equals("GET")) return owned(user, r.required("project_id"));
        if (!r.method.equals("DELETE")) throw new ApiError(405, r.method);
        JsonObject project = owned(user, r.required("project_client_id"));
        String clientId = Store.text(project, "client_id");
        for (JsonObject group : store.find(GROUPS, g -> clientId.equals(Store.text(g, "project_client_id"))))
            store.remove(ROUTES, route -> Store.text(group, "client_id").equals(Store.text(route, "group_client_id")));
        store.remove(GROUPS, g -> clientId.equals(Store.text(g, "project_client_id")));
        store.remove(PROJECTS, p -> p == project);
        return project;
    }

    private Object location(Request r) throws ApiError {
        JsonObject project = owned(accounts.userOf(r), r.required("client_id"));
        if (r.method.equals("GET")) return Accounts.map("lon", project.get("lon"), "lat", project.get("lat"));
        try {
            project.addProperty("lon", Double.parseDouble(r.required("lon")));
            project.addProperty("lat", Double.parseDouble(r.required("lat")));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "lon and lat must be numbers");
        }
        return true;
    }

    /** A project the user owns, or one of a team the user belongs to. */
    private JsonObject owned(JsonObject user, String clientId) throws ApiError {
        JsonObject project = store.first(PROJECTS, "client_id", clientId);
        if (project == null) throw new ApiError(404, "项目不存在");
        String team = Store.text(project, "team_id");
        String userId = Store.text(user, "id");
        boolean member = team != null && !team.isEmpty() && !store.find("team_members",
                m -> team.equals(Store.text(m, "team_id")) && userId.equals(Store.text(m, "user_id"))).isEmpty();
        if (!member && !userId.equals(Store.text(project, "owner"))) throw new ApiError(403, "无权操作此项目");
        return project;
    }

    private Object round(Request r) throws ApiError {
        accounts.userOf(r);
        switch (r.method) {
            case "POST":
            case "PUT":
                JsonElement body = r.json();
                if (!body.isJsonObject() || Store.text(body.getAsJsonObject(), "client_id") == null)
                    throw new ApiError(400, "a round needs a client_id");
                store.put(ROUNDS, "client_id", body.getAsJsonObject());
                return true;
            case "DELETE":
                String clientId = r.required("client_id");
                store.remove(SHARES, s -> clientId.equals(Store.text(s, "route_data_round_client_id")));
                return store.remove(ROUNDS, round -> clientId.equals(Store.text(round, "client_id"))) > 0;
            default:
                JsonObject round = store.first(ROUNDS, "client_id", r.required("client_id"));
                if (round == null) throw new ApiError(204, "无数据");
                return round;
        }
    }

    /** A round's data file sent as a multipart form: kept with its description once its length checks out. */
    private Object upload(Request r) throws ApiError {
        accounts.userOf(r);
        String received = r.param("file_length");
        if (r.param("file") == null || !String.valueOf(r.param("file_bytes")).equals(received)) {
            throw new ApiError(400, "the file part is missing or not of file_length bytes");
        }
        JsonObject file = new JsonObject();
        for (String field : new String[]{"client_id", "file_name", "file_real_name", "file_extension", "file_description"}) {
            file.addProperty(field, r.param(field));
        }
        file.addProperty("file_length", Long.parseLong(received));
        file.addProperty("upload_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        store.put(ROUNDS + "/file/upload", "client_id", file);
        files.put(r.required("client_id"), r.files.get("file"));
        return true;
    }

    /**
     * GET lists a round's files (the links posted under route_data_round_client_id, each with its
     * uploaded file: the name it is stored under, its real name, length, time and download url);
     * POST and DELETE keep or remove the links as posted.
     */
    private Object roundFiles(Request r) throws Exception {
        if (!r.method.equals("GET")) return new Records(store, ROUNDS + "/file").handle(r);
        accounts.userOf(r);
        String round = r.required("route_data_round_client_id");
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject link : store.find(ROUNDS + "/file", x -> round.equals(Store.text(x, "route_data_round_client_id")))) {
            JsonObject file = store.first(ROUNDS + "/file/upload", "client_id", Store.text(link, "attachment_file_client_id"));
            if (file == null) continue;
            JsonObject record = file.deepCopy();
            record.addProperty("file_name", Store.text(file, "file_name") + "." + Store.text(file, "file_extension"));
            record.addProperty("file_model_client_id", Store.text(file, "client_id"));
            record.addProperty("url", "http://" + r.header("Host") + "/" + ROUNDS + "/file/download?client_id=" + Store.text(file, "client_id"));
            listed.add(record);
        }
        return page(r, listed);
    }

    /** What a round holds on the server: its stations and its data files. */
    private Object check(Request r) throws ApiError {
        String clientId = round(r.required("client_id"));
        Predicate<JsonObject> ofRound = x -> clientId.equals(Store.text(x, "route_data_round_client_id"));
        return Accounts.map("survey_station_count", (long) store.find("v1/survey_station", ofRound).size(),
                "survey_data_file_count", (long) store.find(ROUNDS + "/file", ofRound).size());
    }

    /** One round by route_data_round_client_id, or the rounds of a route and type, newest first. */
    private Object rounds(Request r) throws ApiError {
        String clientId = r.param("route_data_round_client_id");
        if (clientId != null) {
            accounts.userOf(r);
            JsonObject round = store.first(ROUNDS, "client_id", clientId);
            if (round == null) throw new ApiError(204, "无数据");
            return round;
        }
        return page(r, roundsOf(r));
    }

    private List<JsonObject> roundsOf(Request r) throws ApiError {
        accounts.userOf(r);
        String route = r.required("route_client_id");
        String type = r.param("monitor_item_type");
        List<JsonObject> rounds = store.find(ROUNDS, x -> route.equals(Store.text(x, "route_client_id"))
                && (type == null || type.equals(Store.text(x, "monitor_item_type"))));
        rounds.sort((a, b) -> String.valueOf(Store.text(b, "create_date")).compareTo(String.valueOf(Store.text(a, "create_date"))));
        return rounds;
    }

    /** The route's newest round (roundsOf's order) of the item type given under typeParam, null when it has none. */
    private JsonObject latest(Request r, String typeParam) throws ApiError {
        String type = r.param(typeParam);
        for (JsonObject round : roundsOf(r))
            if (type == null || type.equals(Store.text(round, "monitor_item_type"))) return round;
        return null;
    }

    /**
     * The measured points of a round's stations as a copy of the round reads them: each uploaded
     * record of a station, with the station's name and the order of its station point.
     */
    private List<JsonObject> stationPoints(String round) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject station : store.find("v1/survey_station", s -> round.equals(Store.text(s, "route_data_round_client_id")))) {
            String stationId = Store.text(station, "client_id");
            for (JsonObject record : store.find("v1/total_station_record", x -> stationId.equals(Store.text(x, "survey_station_client_id")))) {
                JsonObject point = record.deepCopy();
                point.addProperty("survey_station_name", Store.text(station, "station_name"));
                for (JsonObject p : store.find("v1/survey_station_point", x -> stationId.equals(Store.text(x, "survey_station_client_id"))
                        && String.valueOf(Store.text(record, "point_id")).equals(Store.text(x, "point_id"))))
                    point.add("point_order", p.get("point_order"));
                points.add(point);
            }
        }
        return points;
    }

    /** POST shares a round (a url and a code), GET lists a route's shares, DELETE withdraws one. */
    private Object share(Request r) throws ApiError {
        accounts.userOf(r);
        if (r.method.equals("GET")) {
            String route = r.required("route_client_id");
            return page(r, store.find(SHARES, s -> {
                JsonObject round = store.first(ROUNDS, "client_id", Store.text(s, "route_data_round_client_id"));
                return round != null && route.equals(Store.text(round, "route_client_id"));
            }));
        }
        String clientId = round(r.required("route_data_round_client_id"));
        if (r.method.equals("DELETE"))
            return store.remove(SHARES, s -> clientId.equals(Store.text(s, "route_data_round_client_id"))) > 0;
        JsonObject share = new JsonObject();
        share.addProperty("route_data_round_client_id", clientId);
        share.addProperty("auth_code", String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000)));
        share.addProperty("url", "/share/round/" + UUID.randomUUID().toString().replace("-", ""));
        store.put(SHARES, "route_data_round_client_id", share);
        return share;
    }

    /** The client id of a stored round; 404 when the server has no such round. */
    private String round(String clientId) throws ApiError {
        if (store.first(ROUNDS, "client_id", clientId) == null) throw new ApiError(404, "测期不存在");
        return clientId;
    }

    /** Survey points of a route: stored as posted, listed by route and monitor item key. */
    private Object points(Request r) throws ApiError {
        accounts.userOf(r);
        switch (r.method) {
            case "POST":
            case "PUT":
                JsonElement body = r.json();
                for (JsonElement point : body.isJsonArray() ? body.getAsJsonArray() : java.util.Collections.singletonList(body)) {
                    if (!point.isJsonObject() || Store.text(point.getAsJsonObject(), "client_id") == null)
                        throw new ApiError(400, "a point needs a client_id");
                    store.put(POINTS, "client_id", point.getAsJsonObject());
                }
                return true;
            case "DELETE":
                String clientId = r.param("client_id");
                String route = r.param("route_client_id");
                return store.remove(POINTS, p -> clientId != null ? clientId.equals(Store.text(p, "client_id"))
                        : route != null && route.equals(Store.text(p, "route_client_id"))) > 0;
            default:
                if (!r.path.endsWith("/list")) {
                    JsonObject point = store.first(POINTS, "client_id", r.required("client_id"));
                    if (point == null) throw new ApiError(204, "无数据");
                    return point;
                }
                String routeId = r.required("route_client_id");
                String type = r.param("monitor_item_key");
                return page(r, store.find(POINTS, p -> routeId.equals(Store.text(p, "route_client_id"))
                        && (type == null || type.equals(Store.text(p, "monitor_item_type")))));
        }
    }

    /** Records whose field equals the single query value or one of the list's values. */
    private static Predicate<JsonObject> in(Request r, String param, String field) {
        List<String> values = new ArrayList<>();
        for (String name : new String[]{param, param + "s", param + "s[]"})
            if (r.params.containsKey(name)) values.addAll(r.params.get(name));
        return x -> values.contains(Store.text(x, field));
    }

    private static Object page(Request r, List<JsonObject> items) {
        return Store.page(items, r.header("next-page-token"));
    }
}
