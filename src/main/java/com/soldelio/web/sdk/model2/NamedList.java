/*
 * Groups a tag, its tag name and a list of RangeEntry under the short keys t, tn and li.
 */
package com.soldelio.web.sdk.model2;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NamedList implements Serializable {

    @SerializedName("t")
    public String tag;

    /**
     * 参数名称
     */
    @SerializedName("tn")
    public String tagName;

    /**
     * Starts as an empty list, so a NamedList built in code can take entries without creating the
     * list first.
     */
    @SerializedName("li")
    public List<RangeEntry> list = Lists.newArrayList();

}
