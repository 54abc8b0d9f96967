package com.soldelio.web.sdk.user;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户详细信息
 */

public final class UserDetail implements Serializable {

  // 头像, 可能为NULL
  @SerializedName("avatar")
  public String avatar;

  // 简介
  @SerializedName("brief")
  public String brief;

  // 用户ID
  @SerializedName("uid")
  public String uid;

  // 用户名
  @SerializedName("username")
  public String username;

  // 是否关注过
  @SerializedName("followed")
  private Boolean followed = false;

  // 关注了多少人
  @SerializedName("follows")
  private Integer follows = 0;

  // 粉丝有多少
  @SerializedName("fans")
  private Integer fans = 0;

  // 被收藏数
  @SerializedName("collect")
  private Integer collect = 0;

  // 排名积分
  @SerializedName("rank_points")
  private int rankPoints = 0;
}
