/*
 * Describes one inclinometer data file: its client id, file name, hole, survey and download dates,
 * instrument brand and type, the round it belongs to, and four numeric and four text value slots.
 * The fields are private and have no accessors, so they are set only by copying from a Builder and
 * read back only through Gson's reflective serialization under the annotated keys. Callers fill
 * the Builder's public fields and pass it, with a byte that is never read, to the public
 * constructor.
 */
package com.soldelio.web.sdk.model.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 测斜数据文件
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class InclinometerFile {


    @SerializedName("client_id")
     private String clientId;

    @SerializedName("file_name")
     private String fileName;

    @SerializedName("hole_name")
     private String holeName;

    // Dates are kept as plain strings; no format is parsed or checked here, so whatever text the
    // caller sets is sent as is.
    @SerializedName("survey_date")
     private String surveyDate;


    @SerializedName("download_date")
     private String downloadDate;


    @SerializedName("inclinometer_brand")
     private String inclinometerBrand;


    @SerializedName("inclinometer_type")
     private String inclinometerType;


    @SerializedName("route_data_round_client_id")
     private String routeDataRoundClientId;


    // The four value fields and four string fields are generic slots whose contents this class
    // does not interpret; any left unset stay null.
    @SerializedName("value_field_a")
     private Double valueFieldA;

    @SerializedName("value_field_b")
     private Double valueFieldB;


    @SerializedName("value_field_c")
     private Double valueFieldC;


    @SerializedName("value_field_d")
     private  Double valueFieldD;

    @SerializedName("string_field_a")
     private String stringFieldA;

    @SerializedName("string_field_b")
     private String stringFieldB;


    @SerializedName("string_field_c")
     private String stringFieldC;


     @SerializedName("string_field_d")
     private String stringFieldD;



    // byte 参数仅用于区分重载
    public InclinometerFile(Builder builder, byte b) {
        this(builder);
    }

    // Copies all sixteen Builder fields; a field added to the Builder must also be copied here, or
    // it never reaches the serialized object.
    private InclinometerFile(Builder builder) {
        this.clientId = builder.clientId;
        this.fileName = builder.fileName;
        this.holeName = builder.holeName;
        this.surveyDate = builder.surveyDate;
        this.downloadDate = builder.downloadDate;

        this.inclinometerBrand = builder.inclinometerBrand;
        this.inclinometerType = builder.inclinometerType;

        this.routeDataRoundClientId = builder.routeDataRoundClientId;

        this.valueFieldA = builder.valueFieldA;
        this.valueFieldB = builder.valueFieldB;
        this.valueFieldC = builder.valueFieldC;
        this.valueFieldD = builder.valueFieldD;
        this.stringFieldA = builder.stringFieldA;
        this.stringFieldB = builder.stringFieldB;
        this.stringFieldC = builder.stringFieldC;
        this.stringFieldD = builder.stringFieldD;

    }


    /**
     * 构建器
     */
    public final static class Builder {

        public String clientId;
        public String fileName;
        public String holeName;
        public String surveyDate;
        public String downloadDate;
        public String inclinometerBrand;
        public String inclinometerType;
        public String routeDataRoundClientId;
        public Double valueFieldA;
        public Double valueFieldB;
        public Double valueFieldC;
        public Double valueFieldD;

        public String stringFieldA;
        public String stringFieldB;
        public String stringFieldC;
        public String stringFieldD;


        // byte 参数仅用于区分重载
        public Builder(byte b) {
            this();
        }

        private Builder() {
        }


    }


}
