/*
 * Station record that extends TotalStationSurvey with four Gson-mapped fields under dg_ keys: two
 * Double angles and two String values.
 */
package com.soldelio.pocket.core.station;

import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.google.gson.annotations.SerializedName;

public class DgStationRecord extends TotalStationSurvey {

    /**
     * Static and non-final, so this value is shared by every instance, and Gson's default rules
     * leave it out of serialization.
     */
    public static String recordType = "dggpclstationrecord";

    public static int version2 = 1;

    /**
     * 水平角
     */
    @SerializedName(value = "dg_hp")
    public Double horizontalAngle;

    /**
     * 天顶角
     */
    @SerializedName(value = "dg_vp")
    public Double verticalAngle;

    /**
     * 仪器高
     */
    @SerializedName(value = "dg_hh")
    public String horizontalHeight;

    /**
     * 路线代码
     */
    @SerializedName(value = "dg_lc")
    public String lineCode;

}
