/*
 * Gson reads one weather entry: a condition, the temperature as text, wind, and rainfall.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class Weather {
    @SerializedName("cond")
    public ResultMessage condition;
    @SerializedName("tmp")
    public String temperature;
    @SerializedName("wind")
    public WindInfo wind;
    @SerializedName("rainfall")
    public Rainfall rainfall;

    /** Rainfall: the stored value and the text shown. */
    public static final class Rainfall {
        public String value;
        public String text;
    }
}
