/*
 * Carries an export payload, a station route and a list of survey points, written by Gson under
 * the export_survey_station and export_level_station_data keys. Callers fill a Builder from
 * newBuilder(), then call build().
 */
package com.soldelio.web.sdk.model.export;

import java.util.List;

import com.soldelio.web.sdk.model2.StationRoute;
import com.soldelio.web.sdk.model2.SurveyPoint;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 导出请求
 */
public final class ExportRequest {

  /**
   * Public and static, so a reassignment affects every request.
   */
  @Expose
  public static String exportType = "szcl_export";

  @Expose
  public static int version = 1;

  @SerializedName("export_survey_station")
  private StationRoute surveyStation;

  @SerializedName("export_level_station_data")
  private List<SurveyPoint> levelStationData;

  private ExportRequest(Builder builder) {
    // Copies references only, so the list stays shared with the builder.
    surveyStation = builder.surveyStation;
    levelStationData = builder.levelStationData;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public final static class Builder {

    public StationRoute surveyStation;
    public List<SurveyPoint> levelStationData;

    private Builder() {
    }

    public ExportRequest build() {
      return new ExportRequest(this);
    }
  }
}
