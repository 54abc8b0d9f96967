package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): the signed-in user's profile (nickname,
 * signature, avatar, phone, resident city) under api/v1/user and delivery addresses under v1/address. An
 * account's first address is its default; setting another default clears the old one.
 */
final class Profiles {
    private final Store store;
    private final Accounts accounts;

    Profiles(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("api/v1/user/nickname", r -> {
            JsonObject user = accounts.userOf(r);
            if (r.method.equals("GET")) return Store.text(user, "nickname");
            user.addProperty("nickname", r.required("nickname"));
            return true;
        });
        server.route("api/v1/user/signature", r -> {
            accounts.userOf(r).addProperty("desc", r.required("signature"));
            return true;
        });
        server.route("api/v1/user/avatar", r -> {
            JsonObject user = accounts.userOf(r);
            user.addProperty("avatar", r.required("avatar"));
            return Accounts.map("name", Store.text(user, "nickname"), "avatar", Store.text(user, "avatar"), "city", Store.text(user, "city"));
        });
        server.route("api/v1/user/status", r -> {
            JsonObject user = accounts.userOf(r);
            return Accounts.map("city", Store.text(user, "city"), "rank_points", Store.text(user, "rank_points"), "pay_points", Store.text(user, "pay_points"));
        });
        server.route("v1/address", this::address);
        server.route("v1/address/list", r -> Store.page(addresses(accounts.userOf(r)), r.header("next-page-token")));
        server.route("v1/address/default", r -> {
            List<JsonObject> own = addresses(accounts.userOf(r));
            if (r.method.equals("GET")) return Reply.bare(own.stream().filter(a -> a.get("is_default").getAsBoolean()).findFirst().orElse(null));
            JsonObject chosen = owned(own, r.required("id"));
            for (JsonObject a : own) a.addProperty("is_default", a == chosen);
            return true;
        });
        server.route("v1/address/first", r -> Reply.bare(addresses(accounts.userOf(r)).stream().findFirst().orElse(null)));
    }

    private Object address(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        List<JsonObject> own = addresses(user);
        if (r.method.equals("DELETE")) {
            JsonObject gone = owned(own, r.required("id"));
            store.remove("addresses", a -> a == gone);
            return true;
        }
        JsonObject posted = r.json().getAsJsonObject();
        if (Store.text(posted, "mobile") == null || Store.text(posted, "address_username") == null) throw new ApiError(400, "收货人和手机号必填");
        String id = Store.text(posted, "address_id");
        if (id != null) {
            JsonObject old = owned(own, id);
            posted.add("is_default", old.get("is_default"));
            store.remove("addresses", a -> a == old);
        } else {
            posted.addProperty("address_id", UUID.randomUUID().toString());
            posted.addProperty("is_default", own.isEmpty());
        }
        posted.addProperty("user_id", Store.text(user, "id"));
        posted.addProperty("status", 1);
        store.add("addresses", posted);
        return true;
    }

    private List<JsonObject> addresses(JsonObject user) {
        return store.find("addresses", a -> Store.text(user, "id").equals(Store.text(a, "user_id")));
    }

    private static JsonObject owned(List<JsonObject> own, String id) throws ApiError {
        for (JsonObject a : own) if (id.equals(Store.text(a, "address_id"))) return a;
        throw new ApiError(404, "地址不存在");
    }
}
