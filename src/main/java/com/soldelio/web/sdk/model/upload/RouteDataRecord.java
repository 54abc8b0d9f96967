/*
 * Describes one field inspection record: the route data and round it belongs to, the point, a
 * catalog, two water-level values, and a reason key and text. Unlike the other builders here,
 * Builder has no factory method and no explicit constructor. Callers create it with new
 * RouteDataRecord.Builder(), fill its public fields and call build(). The record's own fields are
 * public, so they can still be changed after building.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 现场巡测记录
 */
public final class RouteDataRecord {
    /**
     * 路测数据ID
     */
    @SerializedName("route_data_client_id")
    public String routeDataClientId;
    /**
     * 轮次ID
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
    /**
     * 创建时间
     */
    @SerializedName("create_date")
    public String createDate;
    /**
     * 点名称
     */
    @SerializedName("point_name")
    public String pointName;
    /**
     * 测点关联ID
     */
    @SerializedName("point_client_id")
    public String pointClientId;
    /**
     * 监测类别
     */
    @SerializedName("catalog")
    public String catalog;
    /**
     * 值一
     */
    @SerializedName("water_level_one")
    public Double waterLevelOne;

    /**
     * 值二
     */
    @SerializedName("water_level_two")
    public Double waterLevelTwo;

    /**
     * 原因键值
     */
    @SerializedName("reason_key")
    public String reasonKey;

    /**
     * 原因描述
     */
    @SerializedName("reason_value")
    public String reasonValue;

    /**
     * Copies all ten builder fields; any field left unset on the builder stays null in the record.
     */
    private RouteDataRecord(Builder builder) {
        routeDataClientId = builder.routeDataClientId;
        routeDataRoundClientId = builder.routeDataRoundClientId;
        createDate = builder.createDate;
        pointName = builder.pointName;
        pointClientId = builder.pointClientId;
        catalog = builder.catalog;
        waterLevelOne = builder.waterLevelOne;
        waterLevelTwo = builder.waterLevelTwo;
        reasonKey = builder.reasonKey;
        reasonValue = builder.reasonValue;
    }

    /**
     * Its implicit constructor is public because the class is public, so any caller can create one
     * directly.
     */
    public static final class Builder {
        public String routeDataClientId;

        public String routeDataRoundClientId;

        public String createDate;

        public String pointName;

        public String pointClientId;

        public String catalog;

        public Double waterLevelOne;

        public Double waterLevelTwo;

        public String reasonKey;

        public String reasonValue;

        /**
         * Each call makes a new record from the builder's current values, so one builder can
         * produce several records.
         */
        public final RouteDataRecord build() {
            return new RouteDataRecord(this);
        }
    }
}
