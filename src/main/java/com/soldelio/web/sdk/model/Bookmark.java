/*
 * Holds one saved bookmark as Gson maps it from JSON, with keys such as desc and object_addr
 * feeding renamed fields; createTime is a Long, so it stays null when absent.
 */
package com.soldelio.web.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏 model
 */
public final class Bookmark {

    @SerializedName("id") public String bookmarkId;

    @SerializedName("title") public String title;

    @SerializedName("desc") public String description;

    @SerializedName("object_addr") public String objectAddr;

    @SerializedName("cover") public String cover;

    @SerializedName("mark") public String mark;

    @SerializedName("create_time") public Long createTime;
}
