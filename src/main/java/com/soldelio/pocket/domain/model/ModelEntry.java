package com.soldelio.pocket.domain.model;

import com.google.gson.annotations.SerializedName;

public class ModelEntry extends ModelBase {
    @SerializedName("model_id")
    public static String modelId = "";
    @SerializedName("version")
    public static int modelVersion = 1;
    /** The model version the GPS control-point records are written with. */
    public static final int gpsStationVersion = 3;
}
