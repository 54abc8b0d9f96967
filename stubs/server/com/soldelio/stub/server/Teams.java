package com.soldelio.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app's backend (stubs/server): teams under api/v1/team. The creator of a team
 * holds it with range 1, members with range 0; only the creator edits, deletes or adds members.
 * Also the user search (api/v1/user/query) the member screen adds users from.
 */
final class Teams {
    private final Store store;
    private final Accounts accounts;

    Teams(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void routes(BackendServer server) {
        server.route("api/v1/team", this::team);
        server.route("api/v1/team/list", r -> Store.page(entries(accounts.userOf(r), true), r.header("next-page-token")));
        server.route("api/v1/team/joined", r -> Store.page(entries(accounts.userOf(r), false), r.header("next-page-token")));
        server.route("api/v1/team/query", r -> Reply.bare(entries(accounts.userOf(r), null)));
        server.route("api/v1/team/create_user", r -> Reply.bare(entries(accounts.userOf(r), true)));
        server.route("api/v1/team/member", this::member);
        server.route("api/v1/user/query", r -> {
            accounts.userOf(r);
            String content = r.required("content");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : store.find("users", u -> matches(u, content))) {
                JsonObject profile = new JsonObject();
                profile.addProperty("user_id", Store.text(u, "id"));
                profile.addProperty("username", Store.text(u, "username"));
                profile.addProperty("nickname", Store.text(u, "nickname"));
                profile.addProperty("avatar", Store.text(u, "avatar"));
                found.add(profile);
            }
            return Store.page(found, r.header("next-page-token"));
        });
        server.route("api/v1/team/member/list", r -> {
            accounts.userOf(r);
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject m : store.find("team_members", m -> r.param("team_id") != null && r.param("team_id").equals(Store.text(m, "team_id")))) {
                JsonObject user = store.first("users", "id", Store.text(m, "user_id")).deepCopy();
                user.remove("password");
                members.add(user);
            }
            return Store.page(members, r.header("next-page-token"));
        });
    }

    private Object team(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        String teamId = r.param("team_id");
        if (r.method.equals("GET")) return entry(teamOf(teamId), Store.text(user, "id"));
        if (r.method.equals("POST") && teamId == null) {
            JsonObject team = new JsonObject();
            team.addProperty("i", UUID.randomUUID().toString());
            team.addProperty("n", r.required("name"));
            team.addProperty("description", r.param("description"));
            team.addProperty("owner", Store.text(user, "id"));
            store.add("teams", team);
            store.add("team_members", member(Store.text(team, "i"), Store.text(user, "id")));
            return true;
        }
        JsonObject team = ownTeam(user, teamId);
        if (r.method.equals("DELETE")) {
            store.remove("teams", t -> t == team);
            store.remove("team_members", m -> teamId.equals(Store.text(m, "team_id")));
        } else {
            team.addProperty("n", r.required("name"));
            team.addProperty("description", r.param("description"));
        }
        return true;
    }

    private Object member(Request r) throws ApiError {
        JsonObject user = accounts.userOf(r);
        String teamId = r.required("team_id");
        String userId = r.required("user_id");
        ownTeam(user, teamId);
        if (r.method.equals("DELETE"))
            return store.remove("team_members", m -> teamId.equals(Store.text(m, "team_id")) && userId.equals(Store.text(m, "user_id"))) > 0;
        if (store.first("users", "id", userId) == null) throw new ApiError(404, "用户不存在");
        store.put("team_members", "key", member(teamId, userId));
        return true;
    }

    /** User search for adding members: the username, nickname or phone contains the text. */
    private static boolean matches(JsonObject user, String content) {
        for (String key : new String[]{"username", "nickname", "phone"}) {
            String value = Store.text(user, key);
            if (value != null && value.contains(content)) return true;
        }
        return false;
    }

    private JsonObject teamOf(String teamId) throws ApiError {
        JsonObject team = store.first("teams", "i", teamId);
        if (team == null) throw new ApiError(404, "团队不存在");
        return team;
    }

    private JsonObject ownTeam(JsonObject user, String teamId) throws ApiError {
        JsonObject team = teamOf(teamId);
        if (!Store.text(user, "id").equals(Store.text(team, "owner"))) throw new ApiError(403, "只有团队创建者可以修改团队");
        return team;
    }

    /** The user's teams as RangeEntry: created only (true), joined only (false) or all (null). */
    private List<JsonObject> entries(JsonObject user, Boolean created) {
        String userId = Store.text(user, "id");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject m : store.find("team_members", m -> userId.equals(Store.text(m, "user_id")))) {
            JsonObject entry = entry(store.first("teams", "i", Store.text(m, "team_id")), userId);
            if (created == null || created == (entry.get("r").getAsInt() == 1)) entries.add(entry);
        }
        return entries;
    }

    private static JsonObject entry(JsonObject team, String userId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("i", Store.text(team, "i"));
        entry.addProperty("n", Store.text(team, "n"));
        entry.addProperty("r", userId.equals(Store.text(team, "owner")) ? 1 : 0);
        return entry;
    }

    private static JsonObject member(String teamId, String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("key", teamId + "/" + userId);
        member.addProperty("team_id", teamId);
        member.addProperty("user_id", userId);
        return member;
    }
}
