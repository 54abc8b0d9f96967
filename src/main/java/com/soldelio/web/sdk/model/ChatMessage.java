/*
 * Holds one chat message record that Gson maps from JSON: the sender's id, name and avatar, the
 * text content, an optional image string, a type string and a creation time.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 消息记录 model
 */
public final class ChatMessage {

    @SerializedName("id") public String messageId;

    @SerializedName("content") public String content;

    @SerializedName("user_id") public String userId;

    @SerializedName("username") public String username;

    @SerializedName("avatar") public String avatar;

    @SerializedName("img") public String image;

    @SerializedName("message_type") public String messageType;

    @SerializedName("create_time") public Long createTime;

}
