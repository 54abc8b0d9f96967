/*
 * Groups a station point of type "1", an adjustment point of type "2" and a list of further
 * points, and prints itself as JSON. The static file name and version are not serialized, as Gson
 * skips static fields.
 */
package com.soldelio.pocket.model.totalstation;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TotalStationSurvey {

    public static String recordFileName = "station_record_cdsz";

    public static int version = 1;

    @SerializedName("s_p")
    public SurveyTypeOne stationInfo;

    @SerializedName("a_p_1")
    public SurveyTypeTwo adjustmentPoint;

    @SerializedName("list")
    public List<SurveyPoint> pointList;

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
