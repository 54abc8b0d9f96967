/*
 * Bundles one route, its round data and the station export packages for Gson under the export_
 * keys. The fields are private and have no getters or setters. Outside code therefore sets them
 * only through Builder.build(), while Gson reads and writes them by reflection. The station list
 * reference is kept, not copied.
 */
package com.soldelio.web.sdk.model.export;

import com.soldelio.web.sdk.model2.RouteRound;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 路线导出
 */
public final class RouteExport {
    /**
     * 本次导出的路线
     */
    @SerializedName("export_route")
    private RouteInfo exportRoute;
    /**
     * 本次导出的轮次数据
     */
    @SerializedName("export_route_data_round")
    private RouteRound exportRouteDataRound;
    /**
     * 本次导出的站点数据
     */
    @SerializedName("export_survey_stations")
    private List<ExportPackage> exportSurveyStations;

    private RouteExport(Builder builder) {
        exportRoute = builder.route;
        exportRouteDataRound = builder.routeDataRound;
        exportSurveyStations = builder.surveyStations;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public RouteInfo route;
        public RouteRound routeDataRound;
        public List<ExportPackage> surveyStations;

        private Builder() {
        }

        public final RouteExport build() {
            return new RouteExport(this);
        }
    }
}
