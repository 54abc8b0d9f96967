/*
 * Carries one condition edge between two points: both ends by name and client id, x, y, z and
 * angle values, a distance, a display flag and the round it belongs to. Gson maps each field to
 * the snake_case key in its annotation. Callers fill a Builder's public fields, then pass it with
 * any byte to the public constructor, which copies every value across one by one. The copy happens
 * once, at construction, so later edits to the same Builder do not reach an object already built.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 条件边
 */
@SuppressWarnings({"WeakerAccess"})
public final class AdjustmentCondition {


    // Every field is a boxed type or a String, so any value left unset on the Builder arrives here
    // as null rather than as zero or false.
    @SerializedName("adjustment_client_id")
     public   String adjustmentClientId;

    @SerializedName("client_id")
     public   String clientId;

    @SerializedName("create_date")
     public   String createDate;

    @SerializedName("update_date")
     public   String updateDate;

    @SerializedName("from_point_name")
     public  String fromPointName;

    @SerializedName("from_point_client_id")
     public  String fromPointClientId;

    @SerializedName("to_point_name")
     public  String toPointName;

    @SerializedName("to_point_client_id")
     public   String toPointClientId;

    @SerializedName("x")
     public   Double x;

    @SerializedName("y")
     public   Double y;

    @SerializedName("z")
     public   Double z;

    @SerializedName("angle")
     public   Double angle;



    @SerializedName("degree_display")
     public   Boolean degreeDisplay;

    @SerializedName("distance")
     public   Double distance;
    // Links this edge to a round by client id; several other upload records in this package carry
    // a field under the same JSON key.
    @SerializedName("route_data_round_client_id")
     public   String routeDataRoundClientId;



    // byte 参数仅用于区分重载
    public AdjustmentCondition(Builder builder, byte b) {
        this(builder);
    }

    private AdjustmentCondition(Builder builder) {
        adjustmentClientId=builder.adjustmentClientId;
        clientId=builder.clientId;
        createDate=builder.createDate;
        updateDate=builder.updateDate;
        fromPointName=builder.fromPointName;
        fromPointClientId=builder.fromPointClientId;
        toPointName=builder.toPointName;
        toPointClientId=builder.toPointClientId;
        x=builder.x;
        y=builder.y;
        z=builder.z;
        angle=builder.angle;
        degreeDisplay=builder.degreeDisplay;
        distance=builder.distance;
        routeDataRoundClientId=builder.routeDataRoundClientId;
    }

    // Has no build method; an AdjustmentCondition comes only from the public constructor that
    // takes this Builder and a byte.
    public   static   final   class  Builder{

        public   String adjustmentClientId;
        public   String clientId;
        public   String createDate;
        public   String updateDate;
        public  String fromPointName;
        public  String fromPointClientId;
        public  String toPointName;
        public   String toPointClientId;
        public   Double x;
        public   Double y;
        public   Double z;
        public   Double angle;
        public   Boolean degreeDisplay;
        public   Double distance;
        public   String routeDataRoundClientId;

        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }
    }

}
