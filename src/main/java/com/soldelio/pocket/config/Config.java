/*
 * Mutable static settings shared app-wide: a code, state, page size 4, retry count 2, flags, a
 * string map and a token.
 */
package com.soldelio.pocket.config;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public final class Config {

    public static String code = "";
    public static int state;
    public static int pageSize = 4;

    /**
     * Returns a fixed key string, not a stored value.
     */
    public static String getTeamSelfCodeKey() {
        return "team_self_code";
    }

    public static int retryCount = 2;

    public static boolean enabled;

    public static boolean debug;

    public static Map<String, String> extras = new HashMap<>();

    public static String token = "";
}
