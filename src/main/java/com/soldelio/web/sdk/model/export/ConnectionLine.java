package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 连线
 */
public final class ConnectionLine {
    /**
     * 数据交换ID
     */
    @SerializedName("client_id")
    public String clientId;
    /**
     * 创建时间
     */
    @SerializedName("create_date")
    public String createDate;
    /**
     * 修改时间
     */
    @SerializedName("update_date")
    public String updateDate;
    /**
     * from点名称
     */
    @SerializedName("fromPointName")
    public String fromPointName;
    /**
     * from点数据交换ID
     */
    @SerializedName("fromPointClientId")
    public String fromPointClientId;
    /**
     * to点名称
     */
    @SerializedName("toPointName")
    public String toPointName;
    /**
     * to点数据交换ID
     */
    @SerializedName("toPointClientId")
    public String toPointClientId;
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
    /**
     * 角度
     */
    @SerializedName("angle")
    public Double angle;
    /**
     * degreeDisplay指示角度是否按照度分秒形式显示
     */
    @SerializedName("degreeDisplay")
    public Boolean degreeDisplay;
    /**
     * 距离
     */
    @SerializedName("distance")
    public Double distance;
    /**
     * 轮次数据关联ID
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
    /**
     * 平差工程数据交换ID
     */
    @SerializedName("adjustmentClientId")
    public String adjustmentClientId;

}
