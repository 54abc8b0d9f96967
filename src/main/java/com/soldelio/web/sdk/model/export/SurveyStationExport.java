/*
 * Packs one station record and a list of monitor records for Gson under export_survey_station and
 * export_common_json_list. The static exportName and exportVersion are skipped by Gson's default
 * settings, which exclude static fields, so they do not appear in the JSON despite @Expose.
 */
package com.soldelio.web.sdk.model.export;

import com.soldelio.web.sdk.model2.MonitorRecord;
import com.soldelio.web.sdk.model2.StationRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 站点导出
 */
public final class SurveyStationExport {
    /**
     * 导出数据版本名称
     */
    @Expose
    public static String exportName = "lxclgc_export";
    /**
     * 导出数据版本号
     */
    @Expose
    public static int exportVersion = 1;
    /**
     * 本次导出的站点
     */
    @SerializedName("export_survey_station")
    private StationRecord exportSurveyStation;

    @SerializedName("export_common_json_list")
    private List<MonitorRecord> exportCommonJsonList;

    private SurveyStationExport(Builder builder) {
        exportSurveyStation = builder.surveyStation;
        exportCommonJsonList = builder.commonJsonList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public StationRecord surveyStation;
        public List<MonitorRecord> commonJsonList;

        private Builder() {
        }

        /**
         * Each call builds from the builder's current fields; the list reference is shared with
         * the builder, not copied.
         */
        public final SurveyStationExport build() {
            return new SurveyStationExport(this);
        }
    }
}
