/*
 * Carries one node of a survey line as public fields filled by Gson. Two parallel groups of boxed
 * Double readings, keyed by h and q prefixes, each come with their own node id, point name and
 * level-rod value; the rod values are strings, so they are never used as numbers here. A branch
 * flag, a count, a json_string and eight text, eight integer and eight floating slots follow.
 * Decoding {"client_id":"a"} yields count 0, since count is a primitive int, while every boxed
 * reading, the branch flag and all slots stay null.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 测量线路节点数据
 *
 * <p>测量项目中的节点类型, 节点上有原始记录的值, 包括水平、垂高的数据</p>
 *
 */
public class SurveyPoint {

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;

    /**
     * Links the node to a level survey line by id string only, and nothing here loads or checks
     * that line.
     */
    @SerializedName("level_survey_line_client_id")
    public String levelSurveyLineClientId;

    /**
     * The h and q point names sit here, while their matching ids appear further down at the head
     * of each reading group.
     */
    @SerializedName("h_point_name")
    public String hPointName;

    /**
     * The branch flag just below is a boxed Boolean, so when is_branch_point is missing it is
     * null, and using it directly in an if statement throws NullPointerException.
     */
    @SerializedName("q_point_name")
    public String qPointName;

    // 是否分支点
    @SerializedName("is_branch_point")
    public Boolean branchPoint;

    /**
     * 水平线路节点ID
     */
    @SerializedName("h_point_client_id")
    public String hPointClientId;

    /**
     * 水平距离1(米):
     */
    @SerializedName("h_distance1")
    public Double hDistance1;

    /**
     * 往测尺常数:h-
     */
    @SerializedName("dz_h_distance1")
    public Double dzHDistance1;

    /**
     * 返测尺常数:h+
     */
    @SerializedName("dz_h_distance2")
    public Double dzHDistance2;

    /**
     * 往测复测尺:H-
     */
    @SerializedName("dz_h_center1")
    public Double dzHCenter1;

    /**
     * 返测复测尺:H+
     */
    @SerializedName("dz_h_center2")
    public Double dzHCenter2;

    /**
     * 上丝水平读数(米)
     */
    @SerializedName("gx_h_top")
    public Double gxHTop;

    /**
     * 下丝水平读数（米）
     */
    @SerializedName("gx_h_bottom")
    public Double gxHBottom;

    /**
     * 中丝水平读数（米）
     */
    @SerializedName("gx_h_center")
    public Double gxHCenter;

    /**
     * 中丝复测水平读数（米）
     */
    @SerializedName("gx_h_fu_center")
    public Double gxHFuCenter;

    /**
     * 水平标尺:H值(米):
     */
    @SerializedName("h_level_rod")
    public String hLevelRod;

    /**
     * 垂高线路节点ID:
     */
    @SerializedName("q_point_client_id")
    public String qPointClientId;

    /**
     * 垂高距离1(米):
     */
    @SerializedName("q_distance1")
    public Double qDistance1;

    /**
     * 往测尺常数:h-
     */
    @SerializedName("dz_q_distance1")
    public Double dzQDistance1;

    /**
     * 返测尺常数:h+
     */
    @SerializedName("dz_q_distance2")
    public Double dzQDistance2;

    /**
     * 往测复测尺:H-
     */
    @SerializedName("dz_q_center1")
    public Double dzQCenter1;

    /**
     * 返测复测尺:H+
     */
    @SerializedName("dz_q_center2")
    public Double dzQCenter2;

    /**
     * 上丝垂高读数(米）
     */
    @SerializedName("gx_q_top")
    public Double gxQTop;

    /**
     * 下丝垂高读数（米)
     */
    @SerializedName("gx_q_bottom")
    public Double gxQBottom;

    /**
     * 中丝垂高读数（米)
     */
    @SerializedName("gx_q_center")
    public Double gxQCenter;

    /**
     * 中丝垂高复测读数（米)
     */
    @SerializedName("gx_q_fu_center")
    public Double gxQFuCenter;

    /**
     * 垂高标尺:
     */
    @SerializedName("q_level_rod")
    public String qLevelRod;

    /**
     * 计数
     */
    @SerializedName("count")
    public int count;

    /**
     * json_string must arrive as a JSON string, so nested JSON has to be sent as text, because
     * Gson will not bind an object or array to a String field.
     */
    @SerializedName("json_string")
    public String jsonString;

    /**
     * The numbered slots have no meaning fixed by this class, so the producer and the consumer
     * must agree on what each one holds.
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
     * Integer slots are boxed and stay null when absent, and a fractional JSON number in one of
     * these keys fails decoding.
     */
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

    /**
     * The floating slots are boxed like the readings above, and they stay null when their key is
     * missing.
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
}
