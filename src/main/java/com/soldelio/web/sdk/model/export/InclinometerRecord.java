/*
 * Gson reads one inclinometer entry: file and hole names, survey and download dates, and brand and
 * type as strings. It also reads four Double fields under value_field_a to value_field_d and three
 * strings under string_field_b to string_field_d. Every field is a String or a boxed number, so
 * any absent key deserializes to null.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 测斜数据
 */
public final class InclinometerRecord {
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("file_name")
    public String fileName;
    @SerializedName("hole_name")
    public String holeName;
    @SerializedName("survey_date")
    public String surveyDate;
    @SerializedName("download_date")
    public String downloadDate;
    @SerializedName("inclinometer_brand")
    public String inclinometerBrand;
    @SerializedName("inclinometer_type")
    public String inclinometerType;
    @SerializedName("value_field_a")
    public Double valueFieldA;
    @SerializedName("value_field_b")
    public Double valueFieldB;
    @SerializedName("value_field_c")
    public Double valueFieldC;
    @SerializedName("value_field_d")
    public Double valueFieldD;
    @SerializedName("string_field_b")
    public String stringFieldB;
    @SerializedName("string_field_c")
    public String stringFieldC;
    @SerializedName("string_field_d")
    public String stringFieldD;
}
