/*
 * Bundles a list of station points with a code string under short JSON keys; the static name and
 * version fields stay out of the JSON, since Gson skips static fields by default.
 */
package com.soldelio.pocket.model.totalstation;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudyRecord implements Serializable {

    public static String studyName = "TotalStationStudy";

    public static int studyVersion = 1;

    @SerializedName("li")
    public List<StationPoint> lines;

    @SerializedName("sci")
    public String sciCode;

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
