/*
 * Holds one notification read from JSON by Gson: a message id, title and content, an int action
 * type, an activity string and an update time kept as text.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *
 * 通知 model
 */
public final class Notification implements Serializable {

    @SerializedName("msg_id") public Long msgId;

    @SerializedName("title") public String title;

    @SerializedName("content") public String content;

    @SerializedName("notification_action_type") public int notificationActionType;

    @SerializedName("activity")  public String activity;

    @SerializedName("update_time") public String updateTime;
}
