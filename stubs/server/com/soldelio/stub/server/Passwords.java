package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the app's backend (stubs/server): password recovery. The phone token that
 * sso/app/check_sms gave sets a new password for the account with that phone, under the tenant
 * given (none for a personal account); the token is used up.
 */
final class Passwords {
    private final Store store;

    Passwords(Store store) {
        this.store = store;
    }

    void routes(BackendServer server) {
        server.route("sso/app/account_password_forgot", this::reset);
    }

    private Object reset(Request r) throws ApiError {
        JsonObject token = store.first("phone_tokens", "token", r.required("token"));
        if (token == null || token.get("expire_date").getAsLong() < System.currentTimeMillis())
            throw new ApiError(10122, "手机验证已失效");
        String password = r.required("password");
        if (password.length() < 6) throw new ApiError(10121, "密码至少6位");
        String tenant = r.param("tenant_code") == null ? "" : r.param("tenant_code");
        List<JsonObject> users = store.find("users", u -> Store.text(token, "phone").equals(Store.text(u, "phone"))
                && tenant.equals(Store.text(u, "tenant")));
        if (users.isEmpty()) throw new ApiError(10127, "该手机号未注册");
        users.get(0).addProperty("password", password);
        store.remove("phone_tokens", t -> t == token);
        return null;
    }
}
