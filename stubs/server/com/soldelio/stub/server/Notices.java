package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): the signed-in user's notices under v1/notify.
 * Each notice has a kind (trade, activity, chat, reply, praise, fans); the lists page one kind,
 * newest first, count gives the unread notices per kind, read marks them and delete removes them.
 * Notices come only from a test's own call (notice).
 */
public final class Notices {
    private static final String[] KINDS = {"trade", "activity", "chat", "reply", "praise", "fans"};
    private static final String[] COUNT_KEYS = {"count_trade_msg", "count_activity_msg", "count_chat", "count_reply", "count_praise", "count_fans"};

    private final Store store;
    private final Accounts accounts;

    Notices(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("v1/notify/count", r -> {
            String userId = Store.text(accounts.userOf(r), "id");
            JsonObject counts = new JsonObject();
            for (int i = 0; i < KINDS.length; i++) {
                String kind = KINDS[i];
                counts.addProperty(COUNT_KEYS[i], store.find("notices", n -> mine(n, userId, kind) && !n.get("read").getAsBoolean()).size());
            }
            return Reply.bare(counts);
        });
        server.route("v1/notify/trade", r -> list(r, "trade"));
        server.route("v1/notify/messages", r -> list(r, "activity"));
        server.route("v1/notify/comment", r -> list(r, "reply"));
        server.route("v1/notify/praise", r -> list(r, "praise"));
        server.route("v1/notify/follows", r -> list(r, "fans"));
        server.route("v1/notify/read", this::read);
        server.route("v1/notify/typed/read", this::read);
        server.route("v1/notify", this::delete);
        server.route("v1/notify/typed", this::delete);
    }

    /** Gives a user a notice of a kind, with the fields its list shows (title, desc, content...); gives its id. */
    public String notice(String userId, String kind, Map<String, String> fields) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", UUID.randomUUID().toString());
        notice.addProperty("owner", userId);
        notice.addProperty("kind", kind);
        notice.addProperty("read", false);
        notice.addProperty("create_time", System.currentTimeMillis());
        fields.forEach(notice::addProperty);
        store.add("notices", notice);
        return Store.text(notice, "id");
    }

    private Object list(Request r, String kind) throws ApiError {
        String userId = Store.text(accounts.userOf(r), "id");
        List<JsonObject> notices = store.find("notices", n -> mine(n, userId, kind));
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject n : notices) newestFirst.add(0, n);
        return Store.page(newestFirst, r.header("next-page-token"));
    }

    private Object read(Request r) throws ApiError {
        String userId = Store.text(accounts.userOf(r), "id");
        List<String> ids = r.params.getOrDefault("ids", new ArrayList<>());
        for (JsonObject n : store.find("notices", n -> userId.equals(Store.text(n, "owner")) && ids.contains(Store.text(n, "id"))))
            n.addProperty("read", true);
        return Reply.bare(null);
    }

    private Object delete(Request r) throws ApiError {
        if (!"DELETE".equals(r.method)) throw new ApiError(405, "method not allowed");
        String userId = Store.text(accounts.userOf(r), "id");
        String id = r.required("id");
        if (store.remove("notices", n -> userId.equals(Store.text(n, "owner")) && id.equals(Store.text(n, "id"))) == 0)
            throw new ApiError(404, "消息不存在");
        return Reply.bare(null);
    }

    private static boolean mine(JsonObject notice, String userId, String kind) {
        return userId.equals(Store.text(notice, "owner")) && kind.equals(Store.text(notice, "kind"));
    }
}
