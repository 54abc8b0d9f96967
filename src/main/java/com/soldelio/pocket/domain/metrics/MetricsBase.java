package com.soldelio.pocket.domain.metrics;

import com.google.gson.annotations.SerializedName;

public abstract class MetricsBase {
    @SerializedName("b_b")
    public String first;

    @SerializedName("b_c")
    public String second;

    @SerializedName("b_d")
    public Double third;

    @SerializedName("b_e")
    public Double fourth;

    @SerializedName("b_f")
    public Double fifth;

}
