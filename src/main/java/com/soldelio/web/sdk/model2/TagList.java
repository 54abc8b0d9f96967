/*
 * Wraps a list of TagValue under the key li; the list is null until it is set or decoded.
 */
package com.soldelio.web.sdk.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TagList implements Serializable {

    @SerializedName("li")
    public List<TagValue> list;
}
