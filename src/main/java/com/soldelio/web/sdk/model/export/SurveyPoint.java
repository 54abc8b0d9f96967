package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 一个监测点位信息
 */
public final class SurveyPoint {
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 名称
     */
    @SerializedName("point_name")
    public String pointName;
    /**
     * 创建人
     */
    @SerializedName("cjr")
    public String creator;
    /**
     * 创建时间
     */
    @SerializedName("cjsj")
    public String createTime;
    /**
     * 序号
     */
    @SerializedName("xh")
    public Integer sortOrder;
    /**
     * 路线数据交换ID
     */
    @SerializedName("route_client_id")
    public String routeClientId;
    /**
     * 监测项类型
     */
    @SerializedName("monitor_item_type")
    public String monitorItemType;
    /**
     * 测点类型
     */
    @SerializedName("type")
    public String type;
    /**
     * 坐标 X值
     */
    @SerializedName("x")
    public Double coordX;
    /**
     * 坐标 Y值
     */
    @SerializedName("y")
    public Double coordY;
    /**
     * 坐标 Z值
     */
    @SerializedName("z")
    public Double coordZ;
}
