/*
 * Holds one point for Gson: name, mileage and x, y and z coordinates. The coordinates stay null
 * when absent.
 */
package com.soldelio.pocket.domain.metrics;

import com.google.gson.annotations.SerializedName;

public abstract class MetricsBase {
    @SerializedName("b_b")
    public String pointName;

    @SerializedName("b_c")
    public String mileage;

    @SerializedName("b_d")
    public Double x;

    @SerializedName("b_e")
    public Double y;

    @SerializedName("b_f")
    public Double z;

}
