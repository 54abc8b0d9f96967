/*
 * Gson-mapped record describing one survey point: its name, order, ID, ranging type, instrument
 * brand, reflector and reason key/value pairs, and survey time, plus the owning station's code and
 * name. Each field binds to the snake_case JSON key in its annotation.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * Boxed types stay null when a key is absent from the JSON.
 */
public final class PointInfo {
  // 点名
  @SerializedName("point_name")
  public String pointName;
  // 点序
  @SerializedName("point_order")
  public Integer pointOrder;
  // 点ID
  @SerializedName("point_id")
  public String pointId;
  // 测距类型
  @SerializedName("edm_type")
  public String edmType;
  // 仪器品牌
  @SerializedName("instrument_brand")
  public String instrumentBrand;
  // 反射器键
  @SerializedName("reflector_key")
  public String reflectorKey;
  // 反射器值
  @SerializedName("reflector_value")
  public String reflectorValue;
  // 测量时间
  @SerializedName("survey_time")
  public Integer surveyTime;

  // 测站编码
  @SerializedName("survey_station_client_id")
  public String surveyStationClientId;
  // 测站名称
  @SerializedName("survey_station_name")
  public String surveyStationName;
  // 原因键
  @SerializedName("reason_key")
  public String reasonKey;
  // 原因值
  @SerializedName("reason_value")
  public String reasonValue;
}
