/*
 * Ties a point, given by name, id, client id and order, to a survey station and a round;
 * SurveyBundle sends a list of these under points. It follows this package's Builder pattern: fill
 * the Builder, then pass it with a byte that is never read to the public constructor.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class RoutePoint2 {


    @SerializedName("client_id")
    public String clientId;
    @SerializedName("id")
    public Long id;

    @SerializedName("point_name")
    public String pointName;

    @SerializedName("point_id")
    public String pointId;

    @SerializedName("point_order")
    public Integer pointOrder;

    @SerializedName("survey_station_client_id")
    public String surveyStationClientId;


    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;


    // byte 参数仅用于区分重载
    public RoutePoint2(Builder builder, byte b) {
        this(builder);
    }

    private RoutePoint2(Builder builder) {


        clientId =builder.clientId;
        id = builder.id;
        pointName =builder.pointName;
        pointId =builder.pointId;
        pointOrder =builder.pointOrder;
        surveyStationClientId =builder.surveyStationClientId;
        routeDataRoundClientId =builder.routeDataRoundClientId;


    }


    /**
     * 构建器
     */
    public static  final   class Builder    {

       public String clientId;
        /**
         * id has no access modifier, so only code in this package can set it; a Builder filled
         * from elsewhere yields a RoutePoint2 whose id is null.
         */
        Long id;
       public String pointName;
       public String pointId;

        public Integer pointOrder;

        public String surveyStationClientId;


        public String routeDataRoundClientId;


        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }


    }




}
