/*
 * A pair of keys stored as JSON. fromJson returns null for null or empty input without calling the
 * parser.
 */
package com.soldelio.pocket.domain.level;

import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

public class LevelKey {
    @SerializedName("gw_1")
    public String firstKey;
    @SerializedName("gw_2")
    public String secondKey;

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static LevelKey fromJson(String json) {
        if (Strings.isNullOrEmpty(json)) return null;
        return (LevelKey) JsonUtil.fromJson(json, LevelKey.class);
    }
}
