package com.soldelio.web.sdk.user;

import com.google.gson.annotations.SerializedName;

/**
 * 简易用户名片
 */
public final class UserCard {

  // 用户名
  @SerializedName("name")
  public String name;

  // 头像, 可能为NULL
  @SerializedName("avatar")
  public String avatar;

  // 用户地址信息
  @SerializedName("city")
  public String city;
}
