package com.soldelio.web.sdk.user;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public final class UserInfo {

  // 用户id
  @SerializedName("id")
  private String userId = "";
  // 用户名
  @SerializedName("username")
  public String username = "";

  // 地址
  @SerializedName("city")
  public String city = "";

}
