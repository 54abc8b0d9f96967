/*
 * Holds a user's profile from JSON, where the nickname key fills nick. The three counts are
 * Integer, so a missing key leaves null rather than 0.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户个人信息 model
 */
public final class UserProfile implements Serializable {

    @SerializedName("user_id") public String userId;

    @SerializedName("username") public String username;
    @SerializedName("nickname") public String nick;

    @SerializedName("avatar")  public String avatar;

    @SerializedName("title")   public String title;

    @SerializedName("post_count")  public Integer postCount;

    @SerializedName("item_count")  public Integer itemCount;

    @SerializedName("fans_count")  public Integer fansCount;

}
