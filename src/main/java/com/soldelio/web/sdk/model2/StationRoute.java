/*
 * Describes one survey route as public fields that Gson fills from snake_case keys. It holds the
 * route's id and name, a round id, and start and end points each given by a name and an id. It
 * also has a read method, a status, a node count, dates and a json_string, followed by eight text,
 * eight floating and eight integer slots. Point and round ids are plain strings that nothing here
 * looks up.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 测量线路
 *
 */
public final class StationRoute {

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("name")
    public String name;

    /**
     * Refers to a round by id only; this class does not hold the round itself.
     */
    @SerializedName("route_data_round_client_id")
    public String routeDataRoundClientId;

    /**
     * 开始点名称
     */
    @SerializedName("start_point_name")
    public String startPointName;

    /**
     * 开始点id
     */
    @SerializedName("start_point_client_id")
    public String startPointClientId;

    /**
     * 结束点名称
     */
    @SerializedName("end_point_name")
    public String endPointName;

    /**
     * 结束点ID
     */
    @SerializedName("end_point_client_id")
    public String endPointClientId;

    /**
     * read_method and status are free text with no allowed values defined here.
     */
    @SerializedName("read_method")
    public String readMethod;

    /**
     * 线路状态:
     */
    @SerializedName("status")
    public String status;

    /**
     * 节点总数:
     */
    @SerializedName("count")
    public int count;


    /**
     * count above is a primitive int, so a route decoded without that key reads 0, which cannot be
     * told apart from an explicit 0.
     */
    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;

    // 一堆扩展属性
    @SerializedName("json_string")
    public String jsonString;


    /**
     * The numbered slots carry no fixed meaning in this class, so the writer and the reader must
     * agree on their use.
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
     * The floating slots, and the integer slots below, are boxed, so absent keys leave null that
     * must be checked before unboxing.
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
