package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): the signed-in user's phone. check_sms_auth turns
 * the code texted to a phone into a phone token for that user; the token then changes the user's
 * phone (change_phone), binds a phone with a password (PUT user/phone) or resets the password.
 */
final class PhoneSecurity {
    private static final long TOKEN_MILLIS = 10 * 60 * 1000L;
    private final Store store;
    private final Accounts accounts;

    PhoneSecurity(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("sso/app/check_sms_auth", this::checkSms);
        server.route("api/v1/user/change_phone", r -> {
            JsonObject user = accounts.userOf(r);
            user.addProperty("phone", useToken(user, r.required("phone")));
            return null;
        });
        server.route("api/v1/user/phone", r -> {
            JsonObject user = accounts.userOf(r);
            if (!r.method.equals("PUT")) return Reply.bare(Accounts.map("phone", Store.text(user, "phone")));
            JsonObject form = r.json().getAsJsonObject();
            user.addProperty("phone", useToken(user, Store.text(form, "phone")));
            if (!Store.text(form, "pwd").isEmpty()) user.addProperty("password", Store.text(form, "pwd"));
            return Reply.bare(true);
        });
    }

    private Object checkSms(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        String phone = r.required("phone_number");
        JsonObject sms = store.first("sms", "phone", phone);
        if (sms == null) throw new ApiError(10122, "请先获取验证码");
        if (sms.get("expires").getAsLong() < System.currentTimeMillis()) throw new ApiError(10123, "验证码已过期");
        if (!Store.text(sms, "code").equals(r.param("code"))) throw new ApiError(10124, "验证码错误");
        store.remove("sms", s -> s == sms);
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.addProperty("phone", phone);
        token.addProperty("user_id", Store.text(user, "id"));
        token.addProperty("expire_date", System.currentTimeMillis() + TOKEN_MILLIS);
        store.add("phone_tokens", token);
        return token;
    }

    /** Uses up the user's live token for the phone; without one the phone was never verified. */
    private String useToken(JsonObject user, String phone) throws ApiError {
        JsonObject token = store.first("phone_tokens", "phone", phone);
        if (token == null || !Store.text(user, "id").equals(Store.text(token, "user_id"))
                || token.get("expire_date").getAsLong() < System.currentTimeMillis())
            throw new ApiError(10122, "手机验证已失效");
        store.remove("phone_tokens", t -> t == token);
        return phone;
    }
}
