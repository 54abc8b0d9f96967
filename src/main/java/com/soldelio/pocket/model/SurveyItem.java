/*
 * Describes one survey item as Gson reads it from JSON. The short keys "ab" and "l1" through "l16"
 * are mapped to named fields by SerializedName. toString turns the item back into JSON through
 * JsonUtil, which is useful for logging it.
 */
package com.soldelio.pocket.model;

import com.soldelio.pocket.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyItem {
    @SerializedName("name")
    public String name;
    @SerializedName("ab")
    public String abbreviation;
    @SerializedName("l1")
    public Double ratio;

    /**
     * Gson leaves a field at its Java default when the JSON key is absent, so these int fields
     * read 0 and the list and String fields read null.
     */
    @SerializedName("l2")
    public int type;
    @SerializedName("l3")
    public int level;
    @SerializedName("l4")
    public int count;
    @SerializedName("l5")
    public String unitLabel;
    @SerializedName("l6")
    public int sortOrder;
    @SerializedName("l7")
    public int status;
    @SerializedName("l8")
    public int flag;

    @SerializedName("l10")
    public int maxCount;
    @SerializedName("l11")
    public List<String> categories;
    @SerializedName("l12")
    public List<String> tags;
    @SerializedName("l13_a")
    public String startLabel;
    @SerializedName("l13_b")
    public String endLabel;
    @SerializedName("l14_a")
    public String unitName;
    @SerializedName("l14_b")
    public String unitSymbol;
    @SerializedName("l15")
    public List<String> options;
    @SerializedName("l16")
    public List<String> aliases;

    /**
     * Delegates to JsonUtil.toJson, so the output uses the SerializedName keys rather than the
     * Java field names.
     */
    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
