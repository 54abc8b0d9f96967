package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 测量点
 */
public final class PointRecord {
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 点名称
     */
    @SerializedName("point_name")
    public String pointName;
    /**
     * 点ID
     */
    @SerializedName("point_id")
    public String pointId;
    /**
     * 点的排列序号
     */
    @SerializedName("point_order")
    public Integer pointOrder;
    /**
     * 该点所属的站点数据交换ID
     */
    @SerializedName("survey_station_client_id")
    public String surveyStationClientId;
    /**
     * 该点所属的路测数据轮次数据交换ID
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
}
