/*
 * Gson-mapped user statistics: points, follow, fan, share, collect and comment-invite counts, and
 * city.
 */
package com.soldelio.web.sdk.user;

import com.google.gson.annotations.SerializedName;

/**
 * Fields with initializers keep 0 or "" when their keys are absent, while rankPoints and payPoints
 * stay null.
 */
public final class UserStats {

  // 排名积分
  @SerializedName("rank_points")
  public Integer rankPoints;

  // 支付积分
  @SerializedName("pay_points")
  public Integer payPoints;

  // 关注了多少人
  @SerializedName("follows")
  private Integer follows = 0;

  // 有多少个粉丝
  @SerializedName("fans")
  private Integer fans = 0;

  // 分享了多少次
  @SerializedName("shared")
  private Integer shared = 0;

  // 被收藏了多少次
  @SerializedName("collected")
  private Integer collected = 0;

  // 邀请评论了多少次
  @SerializedName("comment_invite")
  private Integer commentInvite = 0;

  @SerializedName("city")
  public String city = "";

}
