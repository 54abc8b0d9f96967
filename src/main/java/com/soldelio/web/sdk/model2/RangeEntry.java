/*
 * Maps the short keys i, n and r onto a key, a name and an int range; a missing r decodes as 0.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Range Entry.
 */
public final class RangeEntry implements Serializable {

    @SerializedName("i")
    public String key;


    @SerializedName("n")
    public String name;

    @SerializedName("r")
    public int range;
}
