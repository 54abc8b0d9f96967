/*
 * Carries one monitoring record as public fields that Gson fills from snake_case JSON keys, and it
 * has no behaviour of its own. String ids point at a station, a route and a route data round by
 * value only, and nothing here looks them up. Besides those it holds eight text, eight integer and
 * eight floating slots, a name, dates, a model id and a model version. model_version is a
 * primitive int, so a record decoded without that key reads 0, the same as an explicit 0.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 监控数据
 *
 */
public final class MonitorRecord {

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("monitor_item_type")
    public String monitorItemType;

    @SerializedName("station_client_id")
    public String stationClientId;

    @SerializedName("route_client_id")
    public String routeClientId;

    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;

    // -- 一堆的标签数据 -- //
    @SerializedName("value_string_one")
    public String valueStringOne;

    /**
     * The numbered text slots carry no fixed meaning in this class, so the writer and the reader
     * of a record must agree on which slot holds what.
     */
    @SerializedName("value_string_two")
    public String valueStringTwo;

    @SerializedName("value_string_three")
    public String valueStringThree;

    @SerializedName("value_string_four")
    public String valueStringFour;

    @SerializedName("value_string_five")
    public String valueStringFive;

    @SerializedName("value_string_six")
    public String valueStringSix;

    @SerializedName("value_string_seven")
    public String valueStringSeven;

    @SerializedName("value_string_eight")
    public String valueStringEight;

    // -- 整数 -- //
    @SerializedName("value_integer_one")
    public Integer valueIntegerOne;
    /**
     * Integer slots are boxed, so an absent key leaves null and unboxing it in arithmetic throws
     * NullPointerException; a fractional JSON number in one of these keys fails decoding.
     */
    @SerializedName("value_integer_two")
    public Integer valueIntegerTwo;
    @SerializedName("value_integer_three")
    public Integer valueIntegerThree;
    @SerializedName("value_integer_four")
    public Integer valueIntegerFour;
    @SerializedName("value_integer_five")
    public Integer valueIntegerFive;
    @SerializedName("value_integer_six")
    public Integer valueIntegerSix;
    @SerializedName("value_integer_seven")
    public Integer valueIntegerSeven;
    @SerializedName("value_integer_eight")
    public Integer valueIntegerEight;

    // -- 数字浮点 -- //
    @SerializedName("value_double_one")
    public Double valueDoubleOne;
    @SerializedName("value_double_two")
    public Double valueDoubleTwo;
    @SerializedName("value_double_three")
    public Double valueDoubleThree;
    @SerializedName("value_double_four")
    public Double valueDoubleFour;
    @SerializedName("value_double_five")
    public Double valueDoubleFive;
    @SerializedName("value_double_six")
    public Double valueDoubleSix;
    @SerializedName("value_double_seven")
    public Double valueDoubleSeven;
    @SerializedName("value_double_eight")
    public Double valueDoubleEight;

    // -- 一堆的标签 -- //
    @SerializedName("name")
    public String name;

    /**
     * Dates are strings passed through as received, with no parsing or format check.
     */
    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;

    /**
     * Must arrive as a JSON string, so any nested JSON has to be encoded as text, since Gson will
     * not bind an object or array to a String field.
     */
    @SerializedName("json_string")
    public String jsonString;

    /**
     * 模型版本号
     */
    @SerializedName("model_version")
    public int modelVersion;

    /**
     * 监控数据创建日期
     */
    @SerializedName("data_create_date")
    public String dataCreateDate;

    /**
     * 模型 ID
     */
    @SerializedName("model_id")
    public String modelId;
}
