/*
 * A concrete LevelBase that can only be built through create(). toString gives its JSON form.
 */
package com.soldelio.pocket.domain.level;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

public class LevelProject extends LevelBase {
    @SerializedName("model_id")
    public static String modelId = "LevelProjectVersion1";

    @SerializedName("version")
    public static int version = 1;

    private LevelProject(){ }
    public static LevelProject create(){
        return new LevelProject();
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
