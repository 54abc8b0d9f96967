/*
 * Gson model of an event summary; status and category are ints, so a JSON key that is absent
 * leaves them at 0.
 */
package com.soldelio.pocket.core.remote;

import com.google.gson.annotations.SerializedName;

public class EventInfo {
    @SerializedName(value="id")
    public String id;
    @SerializedName(value="cover")
    public String cover;
    @SerializedName(value="title")
    public String title;
    @SerializedName(value="start_time")
    public String startTime;
    @SerializedName(value="status")
    public int status;
    @SerializedName(value="category")
    public int category;
}
