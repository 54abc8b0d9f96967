/*
 * Plain settings holder whose four public fields Gson writes and reads under the dg_cl_ keys given
 * in SerializedName, not under the field names; toString returns that JSON form.
 */
package com.soldelio.pocket.core.config;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

public class Settings {

    /**
     * 默认: 1
     */
    @SerializedName("dg_cl_1")
    public int level = 1;
    /**
     * 默认: 1.2
     */
    @SerializedName("dg_cl_2")
    public Double ratio = 1.2D;
    /**
     * 默认: 5.4
     */
    @SerializedName("dg_cl_3")
    public Double threshold = 5.4D;
    /**
     * 默认: false
     */
    @SerializedName("dg_cl_4")
    public boolean enabled = false;

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
