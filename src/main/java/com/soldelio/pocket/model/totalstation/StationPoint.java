/*
 * Represents one observed station point whose values Gson writes under short keys, with toString
 * returning that JSON through JsonUtil.
 */
package com.soldelio.pocket.model.totalstation;

import com.soldelio.pocket.model.FlaggedModel;
import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StationPoint extends FlaggedModel {

    @SerializedName("pi")
    public String pointId;

    @SerializedName("pn")
    public String pointName;

    @SerializedName("sd")
    public Double slopeDistance;

    @SerializedName("hd")
    public Double horizontalDistance;

    @SerializedName("ha")
    public Double horizontalAngle;

    @SerializedName("va")
    public Double verticalAngle;

    @SerializedName("ct")
    public String code;

    /**
     * resultStatus, slopeHeight and pointHeight are primitives defaulting to zero, so they are
     * never null and still appear in the JSON when never set.
     */
    @SerializedName("rs")
    public int resultStatus = 0;

    @SerializedName("sh")
    public double slopeHeight = 0d;

    @SerializedName("ph")
    public double pointHeight = 0d;

    @SerializedName("rk")
    public String remarkKey;
    @SerializedName("rv")
    public String remarkValue;

    /**
     * The three corrected coordinates carry no SerializedName, so their JSON keys are the field
     * names themselves.
     */
    @Expose
    public Double corrNorth;
    @Expose
    public Double corrEast;
    @Expose
    public Double corrHeight;

    @Override
    public final String toString() {
        return JsonUtil.toJson(this);
    }
}
