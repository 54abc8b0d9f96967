/*
 * Holds a ground and an underground LevelSimple reading set together with a source string and an
 * order value, and turns them into JSON and back through JsonUtil. create() fills both reading
 * sets. The two clear methods null out chosen readings of a single section.
 */
package com.soldelio.pocket.domain.level;

import android.support.annotation.NonNull;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LevelConfig implements Serializable {
    @SerializedName("model_id")
    public static String modelId = "";
    @SerializedName("version")
    public static int version = 1;

    @SerializedName("ground")
    public LevelSimple ground;
    @SerializedName("under_ground")
    public LevelSimple underGround;
    @SerializedName("source")
    public String source;
    @SerializedName("order")
    public int order;

    public static LevelConfig create() {
        LevelConfig config = new LevelConfig();
        config.ground = LevelSimple.create();
        config.underGround = LevelSimple.create();
        return config;
    }

    // Returns null when the JSON cannot be parsed
    public static LevelConfig fromJson(@NonNull String json) {
        LevelConfig entity;
        try {
            // Any parse failure, such as malformed JSON, is turned into a null result.
            entity = (LevelConfig) JsonUtil.fromJson(json, LevelConfig.class);
        } catch (Exception e) {
            entity = null;
        }
        return entity;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    /**
     * Clears the ground back basic, back auxiliary and fore basic readings and leaves foreAux as
     * it is. A null config or ground section does nothing.
     */
    public static void clearGround(LevelConfig from) {
        if (from == null || from.ground == null) return;
        from.ground.backBasic = null;
        from.ground.backAux = null;
        from.ground.foreBasic = null;
    }

    /**
     * Clears the underground fore basic, fore auxiliary and back basic readings and leaves backAux
     * as it is.
     */
    public static void clearUnderGround(LevelConfig from) {
        if (from == null || from.underGround == null) return;
        from.underGround.foreBasic = null;
        from.underGround.foreAux = null;
        from.underGround.backBasic = null;
    }
}
