/*
 * Describes one route data entry: its own client id, creation and update dates, an entity class
 * code with the entity's client id, the route and round it belongs to, and the ids of attachment
 * files and survey stations. SurveyBundle carries one of these under the adjustment key. An entry
 * is built by filling a Builder and passing it, with a byte that is never read, to the public
 * constructor.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 线路数据
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class RouteEntity {

    // Despite the plural name, this field and surveyStationClientIds are single strings; any
    // joining or splitting of several ids happens outside this class.
    @SerializedName("attachment_file_client_ids")
     public    String attachmentFileClientIds;

    @SerializedName("client_id")
     public   String clientId;

    @SerializedName("create_date")
     public   String createDate;

    @SerializedName("update_date")
     public   String updateDate;

    // An Integer code stored as given; null when the Builder left it unset.
    @SerializedName("entity_class")
     public   Integer entityClass;

    @SerializedName("entity_client_id")
     public   String entityClientId;

    @SerializedName("route_client_id")
     public   String routeClientId;

    @SerializedName("route_data_round_client_id")
     public   String routeDataRoundClientId;

    @SerializedName("survey_station_client_ids")
     public   String surveyStationClientIds;


    // byte 参数仅用于区分重载
    public RouteEntity(Builder builder, byte b) {
        this(builder);
    }

    private RouteEntity(Builder builder) {

        attachmentFileClientIds=builder.attachmentFileClientIds;
        clientId=builder.clientId;
        createDate=builder.createDate;
        updateDate=builder.updateDate;
        entityClass=builder.entityClass;
        entityClientId=builder.entityClientId;
        routeClientId=builder.routeClientId;
        routeDataRoundClientId=builder.routeDataRoundClientId;
        surveyStationClientIds=builder.surveyStationClientIds;

    }


    public   static   final   class  Builder{
        public    String attachmentFileClientIds;
        public   String clientId;
        public   String createDate;
        public   String updateDate;
        public   Integer entityClass;
        public   String entityClientId;
        public   String routeClientId;
        public   String routeDataRoundClientId;
        public   String surveyStationClientIds;

        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }

    }


}
