/*
 * Gson-mapped reading record for one point: route data and round data codes, measurement time,
 * point name and code, two level readings and a reason key/value pair.
 */
package com.soldelio.web.sdk.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * 水准点读数记录
 */
public final class WaterLevelRecord {
  // 路线数据编码
  @SerializedName("route_data_client_id")
  public String routeDataClientId;
  // 测回数据编码
  @SerializedName("route_data_round_client_id")
  public String routeDataRoundClientId;
  // 测量时间
  @SerializedName("create_date")
  public String createDate;
  // 点名
  @SerializedName("point_name")
  public String pointName;
  // 点编码
  @SerializedName("point_client_id")
  public String pointClientId;
  /**
   * Readings bind to water_level_one and water_level_two and stay null if the key is missing.
   */
  @SerializedName("water_level_one")
  public Double waterLevelOne;
  @SerializedName("water_level_two")
  public Double waterLevelTwo;
  // 原因键
  @SerializedName("reason_key")
  public String reasonKey;
  // 原因值
  @SerializedName("reason_value")
  public String reasonValue;
}
