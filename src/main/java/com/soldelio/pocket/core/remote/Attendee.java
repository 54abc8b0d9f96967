/*
 * Gson model of an event attendee; each String field binds to the snake_case JSON key named in its
 * @SerializedName, so event_id fills eventId.
 */
package com.soldelio.pocket.core.remote;

import com.google.gson.annotations.SerializedName;

public final class Attendee {

    @SerializedName(value="event_id")
    public String eventId;

    @SerializedName(value="name")
    public String name;

    @SerializedName(value="gender")
    public String gender;

    @SerializedName(value="mobile")
    public String mobile;

    @SerializedName(value="company")
    public String company;

    @SerializedName(value="job")
    public String job;

    @SerializedName(value="remark")
    public String remark;
}
