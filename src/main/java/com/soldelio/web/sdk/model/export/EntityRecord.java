/*
 * Gson binds each field of this entity record to the snake_case JSON key named in its
 * @SerializedName, so a Java field can be renamed without changing the wire format, while editing
 * an annotation string does change it. Integer and Boolean are boxed, so a missing key stays null
 * instead of becoming 0 or false.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 勘察实体
 */
public final class EntityRecord {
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
     * 实体类
     */
    @SerializedName("entity_class")
    public Integer entityClass;
    /**
     * Bound to the JSON key entity_client_id; it stays null when the key is absent.
     */
    @SerializedName("entity_client_id")
    public String entityClientId;
    /**
     * 路线ID
     */
    @SerializedName("route_client_id")
    public String routeClientId;
    /**
     * 路线数据关联ID
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;
    /**
     * 该实体关联的站点编号
     */
    @SerializedName("survey_station_client_ids")
    public String surveyStationClientIds;
    /**
     * 勘察实体关联的附件
     */
    @SerializedName("attachment_file_client_ids")
    public String attachmentFileClientIds;
    /**
     * 是否是新建的
     */
    @SerializedName("create_new")
    public Boolean createNew;
}
