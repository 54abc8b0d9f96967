/*
 * Holds one station's observation record as public fields filled by Gson. Alongside ids and names
 * it carries x, y and z coordinates, station height, temperature, humidity and air pressure as
 * boxed Doubles, plus eight text, eight floating and eight integer slots. Every numeric field here
 * is boxed, so each one stays null when its key is absent and must be checked before unboxing. Ids
 * such as route_data_round_client_id and station_point_client_id are plain strings that this class
 * neither resolves nor validates.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 测点观测数据
 *
 */
public final class StationRecord {

    @SerializedName("rule_no")
    public String ruleNo;

    /**
     * 测点号:
     */
    @SerializedName("station_name")
    public String stationName;

    @SerializedName("client_id")
    public String clientId;

    /**
     * create_date and update_date stay strings as received, whereas survey_time below is a boxed
     * Integer, so a fractional or non-numeric survey_time fails decoding.
     */
    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;

    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;

    /**
     * 控制点数:
     */
    @SerializedName("point_count_total")
    public Integer pointCountTotal;

    /**
     * 测量时间:
     */
    @SerializedName("survey_time")
    public Integer surveyTime;

    @SerializedName("cjr")
    public String cjr;

    /**
     * X坐标:
     */
    @SerializedName("x")
    public Double x;

    /**
     * Y坐标:
     */
    @SerializedName("y")
    public Double y;

    /**
     * Z坐标:
     */
    @SerializedName("z")
    public Double z;

    /**
     * station_method and record_display are free text, and this class defines no allowed values
     * for either.
     */
    @SerializedName("station_method")
    public String stationMethod;

    @SerializedName("record_display")
    public String recordDisplay;

    /**
     * The station point's id and name are separate strings, and nothing here keeps them consistent
     * with each other.
     */
    @SerializedName("station_point_client_id")
    public String stationPointClientId;

    @SerializedName("station_point_name")
    public String stationPointName;

    /**
     * 测站高度:
     */
    @SerializedName("station_height")
    public Double stationHeight;

    /**
     * 测量时温度(℃):
     */
    @SerializedName("temperature")
    public Double temperature;

    /**
     * 相对湿度:
     */
    @SerializedName("humidity")
    public Double humidity;

    /**
     * 大气压(kPa):
     */
    @SerializedName("air_pressure")
    public Double airPressure;

    /**
     * 其他:
     */
    @SerializedName("json_string")
    public String jsonString;

    /**
     * The numbered slots have no meaning fixed by this class, so the producer and the consumer of
     * a record must agree on what each one holds.
     */
    @SerializedName("value_string_one")
    public String valueStringOne;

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

    /**
     * The floating slots follow here; like the integer slots further down, they are boxed and null
     * when their key is absent.
     */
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

    @SerializedName("value_integer_one")
    public Integer valueIntegerOne;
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
}
