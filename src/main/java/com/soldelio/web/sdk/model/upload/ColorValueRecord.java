/*
 * Holds one colour reading for a point: paired red, white, green and yellow values, a catalog
 * string, the point's name and client id, the route data and round it belongs to, and a reason key
 * and value. A Builder is filled field by field and handed, with a byte that is never read, to the
 * public constructor, which copies each value. Gson then writes each field under its annotated
 * key.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 红色数据
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ColorValueRecord {

    @SerializedName("catalog")
    public String catalog;
    @SerializedName("route_data_client_id")
   public  String routeDataClientId;

    @SerializedName("route_data_round_client_id")
   public  String routeDataRoundClientId;

    @SerializedName("create_date")
    public String createDate;


    @SerializedName("point_name")
    public String pointName;

    @SerializedName("point_client_id")
    public String pointClientId;
    // Each colour has a one and a two slot; the code treats them as independent nullable values
    // and checks no relation between them.
    @SerializedName("red_one")
    public Double redOne;
    @SerializedName("red_two")
    public Double redTwo;

    @SerializedName("white_one")
    public Double whiteOne;
    @SerializedName("white_two")
    public Double whiteTwo;

    @SerializedName("green_one")
    public Double greenOne;
    @SerializedName("green_two")
    public Double greenTwo;

    @SerializedName("yellow_one")
    public Double yellowOne;
    @SerializedName("yellow_two")
    public Double yellowTwo;

    @SerializedName("reason_key")
    public String reasonKey;
    @SerializedName("reason_value")
    public String reasonValue;


    // byte 参数仅用于区分重载
    public ColorValueRecord(Builder builder, byte b) {
        this(builder);
    }

    // Reads reasonValue straight from the Builder's protected field, which works because an
    // enclosing class can reach the members of its nested Builder.
    private ColorValueRecord(Builder builder) {
        catalog=builder.catalog;

        routeDataClientId=builder.routeDataClientId;
        routeDataRoundClientId=builder.routeDataRoundClientId;
        createDate=builder.createDate;
        pointName=builder.pointName;
        pointClientId=builder.pointClientId;
        redOne=builder.redOne;
        redTwo=builder.redTwo;
        whiteOne=builder.whiteOne;
        whiteTwo=builder.whiteTwo;
        greenOne=builder.greenOne;
        greenTwo=builder.greenTwo;
        yellowOne=builder.yellowOne;
        yellowTwo=builder.yellowTwo;
        reasonKey=builder.reasonKey;
        reasonValue=builder.reasonValue;

    }

    /**
     * 构建器
     */
    public final static class Builder {

        public    String catalog;
        public    String routeDataClientId;
        public    String routeDataRoundClientId;
        public    String createDate;
        public    String pointName;
        public    String pointClientId;
        public    Double redOne;
        public    Double redTwo;
        public    Double whiteOne;
        public    Double whiteTwo;
        public    Double greenOne;
        public    Double greenTwo;
        public    Double yellowOne;
        public    Double yellowTwo;
        public    String reasonKey;
        /**
         * Unlike its neighbours this field is protected, and the Builder is final, so code outside
         * this package sets it through setReasonValue rather than by assignment.
         */
        protected String reasonValue;

        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }



        /**
         * Stores the value and returns this same Builder, so the call can be chained before the
         * Builder is passed to the constructor; a null argument just clears the field.
         */
        public Builder setReasonValue(final String reasonValue) {
            this.reasonValue = reasonValue;
            return this;
        }
    }

}
