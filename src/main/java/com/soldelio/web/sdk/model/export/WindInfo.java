/*
 * Maps sc to scale and dir to text, both kept as strings.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class WindInfo {
    @SerializedName("sc")
    public String scale;
    @SerializedName("dir")
    public String text;
}
