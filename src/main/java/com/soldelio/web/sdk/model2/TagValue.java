/*
 * Maps the keys m, d and v onto a key, a date and a value; the date is a boxed Long that is null
 * when d is absent.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TagValue implements Serializable {

    @SerializedName("m")
    public String key;

    @SerializedName("d")
    public Long date;

    @SerializedName("v")
    public String value;
}
