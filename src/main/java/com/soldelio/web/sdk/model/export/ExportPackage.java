/*
 * Groups one station record, its route points and its total-station records, which Gson writes
 * under the three export_ keys. Callers get a Builder from newBuilder(), set its public fields and
 * call build(). The constructor copies the three references. The lists are shared with the
 * builder, not copied, so changing a builder's list after build() also changes the package.
 */
package com.soldelio.web.sdk.model.export;

import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.upload.RoutePoint2;
import com.soldelio.web.sdk.model.upload.SurveyRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 站点全导出请求数据
 */
public final class ExportPackage {
    @SerializedName("export_survey_station")
    public StationRecord exportSurveyStation;

    @SerializedName("export_survey_points")
    public List<RoutePoint2> exportSurveyPoints;

    @SerializedName("export_total_station_records")
    public List<SurveyRecord> exportTotalStationRecords;

    private ExportPackage(Builder builder) {
        exportSurveyStation = builder.surveyStation;
        exportSurveyPoints = builder.surveyPoints;
        exportTotalStationRecords = builder.totalStationRecords;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public StationRecord surveyStation;
        public List<RoutePoint2> surveyPoints;
        public List<SurveyRecord> totalStationRecords;

        private Builder() {
        }

        /**
         * Each call makes a new package from the builder's current fields, so one builder can
         * produce several packages.
         */
        public final ExportPackage build() {
            return new ExportPackage(this);
        }
    }
}
