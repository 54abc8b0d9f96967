package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): the levelling endpoints. Lines, their stations,
 * the files of file lines and their OSS records are kept as posted (see Records); the STS token
 * for the OSS upload is a fresh random credential per signed-in request.
 */
final class Levels {
    static final String TOKENS = "oss/aliyun/sts_token";

    private final Store store;
    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();

    Levels(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.records("v1/level_survey_line");
        server.records("v1/level_station_data");
        server.records("v1/level_survey_line/file_model");
        server.records("v1/level_survey_line/oss_upload");
        server.route(TOKENS, this::token);
    }

    private Object token(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("access_key_id", "STS." + hex(8));
        credentials.addProperty("access_key_secret", hex(16));
        credentials.addProperty("security_token", UUID.randomUUID().toString());
        credentials.addProperty("user_id", Store.text(user, "id"));
        store.add(TOKENS, credentials);
        return credentials;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
