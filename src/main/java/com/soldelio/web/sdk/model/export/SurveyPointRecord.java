/*
 * Gson-mapped record for one station point measurement. It holds reason and reflector data, a
 * block of generic value slots, point and instrument identity, and survey time. It also holds
 * paired left and right readings of n/e/z coordinates, slope and horizontal distance, horizontal
 * and vertical angle and time, tied to a station by its code. Every field is a boxed type or
 * String, so each stays null when its JSON key is absent.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 测站点记录
 */
public final class SurveyPointRecord {
  // 原因键
  @SerializedName("reason_key")
  public String reasonKey;
  // 原因值
  @SerializedName("reason_value")
  public String reasonValue;

  // 反射器高
  @SerializedName("reflector_height")
  public Double reflectorHeight;
  /**
   * Eight generic String slots, value_string_one through value_string_eight; this class gives them
   * no meaning, so what each holds is set by whoever writes the JSON.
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
   * Eight generic Double slots, value_double_one through value_double_eight, bound the same way as
   * the String slots.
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
  /**
   * Integer slots follow the same pattern, one through eight, with clientId declared between the
   * seventh and eighth.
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
  // 编码
  @SerializedName("client_id")
  public String clientId;
  /**
   * Gson binds by the annotated key, not by position, so clientId sitting inside the integer block
   * has no effect on parsing.
   */
  @SerializedName("value_integer_eight")
  public Integer valueIntegerEight;
  // 点名
  @SerializedName("point_name")
  public String pointName;
  // 点ID
  @SerializedName("point_id")
  public String pointId;
  // 测距类型
  @SerializedName("edm_type")
  public String edmType;
  // 仪器品牌
  @SerializedName("instrument_brand")
  public String instrumentBrand;
  // 仪器型号
  @SerializedName("instrument_type")
  public String instrumentType;
  // 反射器键
  @SerializedName("reflector_key")
  public String reflectorKey;
  // 反射器值
  @SerializedName("reflector_value")
  public String reflectorValue;
  // 测量时间
  @SerializedName("survey_time")
  public Integer surveyTime;
  // 左n坐标
  @SerializedName("left_n")
  public Double leftN;
  // 左e坐标
  @SerializedName("left_e")
  public Double leftE;
  // 左z坐标
  @SerializedName("left_z")
  public Double leftZ;
  // 左斜距
  @SerializedName("left_slope_distance")
  public Double leftSlopeDistance;
  // 左平距
  @SerializedName("left_horizontal_distance")
  public Double leftHorizontalDistance;
  // 左水平角
  @SerializedName("left_horizontal_angle")
  public Double leftHorizontalAngle;
  // 左垂直角
  @SerializedName("left_vertical_angle")
  public Double leftVerticalAngle;
  // 左测量时间
  @SerializedName("left_create_date")
  public String leftCreateDate;
  // 右n坐标
  @SerializedName("right_n")
  public Double rightN;
  // 右e坐标
  @SerializedName("right_e")
  public Double rightE;
  // 右z坐标
  @SerializedName("right_z")
  public Double rightZ;
  // 右斜距
  @SerializedName("right_slope_distance")
  public Double rightSlopeDistance;
  // 右平距
  @SerializedName("right_horizontal_distance")
  public Double rightHorizontalDistance;
  // 右水平角
  @SerializedName("right_horizontal_angle")
  public Double rightHorizontalAngle;
  // 右垂直角
  @SerializedName("right_vertical_angle")
  public Double rightVerticalAngle;
  // 右测量时间
  @SerializedName("right_create_date")
  public String rightCreateDate;
  // 测站编码
  @SerializedName("survey_station_client_id")
  public String surveyStationClientId;
}
