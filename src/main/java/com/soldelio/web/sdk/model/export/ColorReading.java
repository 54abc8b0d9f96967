package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 颜色读数
 */
public final class ColorReading {

    /**
     * 数据交换ID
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
     * 关联点ID
     */
    @SerializedName("point_client_id")
    public String pointClientId;
    /**
     * 红1
     */
    @SerializedName("red_one")
    public Double redOne;
    /**
     * 红2
     */
    @SerializedName("red_two")
    public Double redTwo;
    /**
     * 白1
     */
    @SerializedName("white_one")
    public Double whiteOne;
    /**
     * 白2
     */
    @SerializedName("white_two")
    public Double whiteTwo;
    /**
     * 绿1
     */
    @SerializedName("green_one")
    public Double greenOne;
    /**
     * 绿2
     */
    @SerializedName("green_two")
    public Double greenTwo;
    /**
     * 黄1
     */
    @SerializedName("yellow_one")
    public Double yellowOne;
    /**
     * 黄2
     */
    @SerializedName("yellow_two")
    public Double yellowTwo;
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


}
