package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend (stubs/server): the sign-in service. It registers clients and
 * users, hands out its RSA public key, checks the password it decrypts at login, keeps sessions
 * (a token valid for 7 days) and the features each user owns. A user owns no feature until a
 * test's own call grants one.
 */
public final class Accounts {
    static final long SESSION_MILLIS = TimeUnit.DAYS.toMillis(7);
    static final long SMS_MILLIS = TimeUnit.MINUTES.toMillis(10);

    private final Store store;
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    /** phone number to the last code "sent" to it. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    Accounts(Store store) throws Exception {
        this.store = store;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    void routes(BackendServer server) {
        server.route("status", r -> map("status", "ok"));
        server.route("sso/client/register", this::registerClient);
        server.route("sso/modulus", r -> modulus());
        server.route("sso/app/login", this::login);
        server.route("sso/verify", r -> verify(r.param("token")));
        server.route("sso/app/check_phone", this::checkPhone);
        server.route("sso/app/send_sms", this::sendSms);
        server.route("sso/app/check_sms", this::checkSms);
        server.route("sso/app/register", this::register);
        server.route("api/v1/dept/register/query", r -> {
            String tenant = r.required("tenant_code");
            return Store.page(store.find("depts", d -> tenant.equals(Store.text(d, "tenant"))), r.header("next-page-token"));
        });
        server.route("api/v1/user/get_user", r -> publicUser(userOf(r), null));
        server.route("api/v1/user/fun", r -> map("li", owned(userOf(r))));
        server.route("api/v1/user/fun_auth", r -> {
            String code = r.required("function_code");
            return owned(userOf(r)).stream().anyMatch(f -> code.equals(Store.text(f, "v")));
        });
    }

    // ---- calls a test (or the start command) makes itself ----

    /** Registers a user as sign-up would, and gives its id. tenant null for a personal account. */
    public String addUser(String username, String password, String tenant) {
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.randomUUID().toString());
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("tenant", tenant == null ? "" : tenant);
        user.addProperty("nickname", username);
        user.addProperty("gender", 0);
        store.add("users", user);
        return Store.text(user, "id");
    }

    /** Gives a user a feature (function code) until the given time. */
    public void grantFeature(String userId, String functionCode, long expiresAtMillis) {
        JsonObject feature = new JsonObject();
        feature.addProperty("user_id", userId);
        feature.addProperty("m", functionCode);
        feature.addProperty("d", expiresAtMillis);
        feature.addProperty("v", functionCode);
        store.add("features", feature);
    }

    /** Adds a department that sign-up under the tenant offers; gives its id. */
    public String addDept(String tenant, String name) {
        JsonObject dept = new JsonObject();
        dept.addProperty("id", UUID.randomUUID().toString());
        dept.addProperty("name", name);
        dept.addProperty("tenant", tenant);
        store.add("depts", dept);
        return Store.text(dept, "id");
    }

    /** The code last texted to a phone, as the phone would show it; null when none was sent. */
    public String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    // ---- endpoints ----

    private Object registerClient(Request r) throws ApiError {
        if (!r.json().isJsonObject()) throw new ApiError(400, "device info is required");
        JsonObject client = r.json().getAsJsonObject();
        client.addProperty("client_id", UUID.randomUUID().toString());
        store.add("clients", client);
        return map("client_id", Store.text(client, "client_id"));
    }

    /** The public key as the app reads it: hex of the two's-complement bytes. */
    private Object modulus() {
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        return map("modulus", hex(key.getModulus()), "exponent", hex(key.getPublicExponent()));
    }

    private Object login(Request r) throws Exception {
        String username = r.required("username");
        String clientId = r.param("client_id");
        if (store.first("clients", "client_id", clientId) == null) throw new ApiError(10103, "客户端未注册");
        String password;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            password = new String(rsa.doFinal(unhex(r.required("password"))), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(10107, "用户名或密码错误");
        }
        String tenant = r.param("tenant") == null ? "" : r.param("tenant");
        List<JsonObject> found = store.find("users", u -> username.equals(Store.text(u, "username"))
                && tenant.equals(Store.text(u, "tenant")) && password.equals(Store.text(u, "password")));
        if (found.isEmpty()) throw new ApiError(10107, "用户名或密码错误");
        return publicUser(found.get(0), openSession(found.get(0)));
    }

    private Object verify(String token) {
        JsonObject session = store.first("sessions", "token", token);
        return session != null && session.get("expires").getAsLong() > System.currentTimeMillis();
    }

    private Object checkPhone(Request r) throws ApiError {
        String phone = phone(r);
        if (store.first("users", "phone", phone) != null) throw new ApiError(10126, "手机号已注册");
        return null;
    }

    private Object sendSms(Request r) throws ApiError {
        String phone = phone(r);
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        // Unlike the real sign-in service, which texts the code to the phone, no message goes out
        // here: the code is only printed to standard output and kept in sentCodes for sentCode()
        // to read.
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        sms.addProperty("expires", System.currentTimeMillis() + SMS_MILLIS);
        store.put("sms", "phone", sms);
        return null;
    }

    private Object checkSms(Request r) throws ApiError {
        String phone = phone(r);
        JsonObject sms = store.first("sms", "phone", phone);
        if (sms == null) throw new ApiError(10122, "请先获取验证码");
        if (sms.get("expires").getAsLong() < System.currentTimeMillis()) throw new ApiError(10123, "验证码已过期");
        if (!Store.text(sms, "code").equals(r.param("code"))) throw new ApiError(10124, "验证码错误");
        store.remove("sms", s -> s == sms);
        JsonObject token = new JsonObject();
        token.addProperty("token", UUID.randomUUID().toString());
        token.addProperty("phone", phone);
        token.addProperty("expire_date", System.currentTimeMillis() + SMS_MILLIS);
        store.add("phone_tokens", token);
        return token;
    }

    private Object register(Request r) throws ApiError {
        JsonObject form = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject token = store.first("phone_tokens", "token", Store.text(form, "token"));
        if (token == null || token.get("expire_date").getAsLong() < System.currentTimeMillis())
            throw new ApiError(10122, "手机验证已失效");
        String name = Store.text(form, "name");
        String pwd = Store.text(form, "pwd");
        String tenant = Store.text(form, "tenant") == null ? "" : Store.text(form, "tenant");
        if (name == null || name.length() < 6 || name.length() > 20) throw new ApiError(10107, "用户名须为6到20位");
        if (!store.find("users", u -> name.equals(Store.text(u, "username")) && tenant.equals(Store.text(u, "tenant"))).isEmpty())
            throw new ApiError(10109, "用户名已存在");
        if (pwd == null || pwd.length() < 6) throw new ApiError(10121, "密码至少6位");
        if (!pwd.equals(Store.text(form, "pwd_again"))) throw new ApiError(10120, "两次密码不一致");
        String id = addUser(name, pwd, tenant);
        JsonObject user = store.first("users", "id", id);
        user.addProperty("phone", Store.text(token, "phone"));
        user.addProperty("dept", Store.text(form, "dept"));
        user.add("gender", form.get("gender"));
        store.remove("phone_tokens", t -> t == token);
        String session = openSession(user);
        return Reply.withHeader(publicUser(user, null), "Authorization", session);
    }

    // ---- helpers ----

    /** The user whose session the Authorization header carries; 401 without a live one. */
    public JsonObject userOf(Request r) throws ApiError {
        String token = r.header("Authorization");
        if (token == null || !(Boolean) verify(token)) throw new ApiError(401, "未登录或登录已过期");
        return store.first("users", "id", Store.text(store.first("sessions", "token", token), "user_id"));
    }

    private List<JsonObject> owned(JsonObject user) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject f : store.find("features", f -> Store.text(user, "id").equals(Store.text(f, "user_id")))) {
            JsonObject tag = f.deepCopy();
            tag.remove("user_id");
            owned.add(tag);
        }
        return owned;
    }

    private String openSession(JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("user_id", Store.text(user, "id"));
        session.addProperty("expires", System.currentTimeMillis() + SESSION_MILLIS);
        store.add("sessions", session);
        return Store.text(session, "token");
    }

    private static JsonObject publicUser(JsonObject user, String cookie) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (cookie != null) out.addProperty("cookie", cookie);
        return out;
    }

    private static String phone(Request r) throws ApiError {
        String phone = r.required("phone_number");
        if (!phone.matches("1\\d{10}")) throw new ApiError(10125, "手机号格式不正确");
        return phone;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static String hex(BigInteger value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value.toByteArray()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] unhex(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
