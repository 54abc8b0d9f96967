/*
 * Holds a survey point's distance and reading values in two parallel groups whose JSON keys begin
 * with h and q. Each group has a distance, two dz distance values, two dz center values, and gx
 * top, bottom, center and fu_center readings, all boxed Doubles that stay null when absent. The h
 * group also adds h_level_rod as a string. Its keys match the same-named fields of SurveyPoint, so
 * JSON for a point also decodes into this class, with Gson ignoring the keys it does not declare.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

public class SurveyDistance {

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
     * Dates stay strings as received, and nothing here parses or checks them.
     */
    @SerializedName("create_date")
    public String createDate;

    @SerializedName("update_date")
    public String updateDate;


}
