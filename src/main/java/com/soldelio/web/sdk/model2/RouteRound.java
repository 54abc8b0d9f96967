/*
 * Describes one round of a survey route: its own client id, the id of a route, a round name, dates
 * as strings, a json_string and a monitor item type. Station count, round order and the enabled
 * flag are boxed, so each stays null when its key is missing and needs a null check before
 * unboxing.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 测量线路分轮
 *
 */
public final class RouteRound {

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("route_client_id")
    public String routeClientId;

    @SerializedName("round_name")
    public String roundName;

    @SerializedName("cjr")
    public String cjr;

    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;

    @SerializedName("json_string")
    public String jsonString;

    @SerializedName("monitor_item_type")
    public String monitorItemType;

    /**
     * 测站总数
     */
    @SerializedName("station_count")
    public Integer stationCount;

    /**
     * 排序
     */
    @SerializedName("round_order")
    public Integer roundOrder;

    /**
     * 是否启用:
     */
    @SerializedName("enabled")
    public Boolean enabled;

}
