/*
 * Reads two counts, survey stations and survey data files, as boxed Long values that stay null
 * when absent.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

public final class SurveyCount {
    @SerializedName("survey_station_count")
    public Long surveyStationCount;
    @SerializedName("survey_data_file_count")
    public Long surveyDataFileCount;
}
