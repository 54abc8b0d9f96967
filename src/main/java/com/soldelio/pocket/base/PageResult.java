/*
 * Serializable page of items that Gson parses from snake_case keys, with tokens for the next and
 * previous page and a total result count.
 */
package com.soldelio.pocket.base;

import java.io.Serializable;
import java.util.List;

public final class PageResult<T> implements Serializable {

    @com.google.gson.annotations.SerializedName("next_page_token")
    public String nextPageToken;

    @com.google.gson.annotations.SerializedName("prev_page_token")
    public String prevPageToken;

    @com.google.gson.annotations.SerializedName("total_results")
    public int totalResults;

    @com.google.gson.annotations.SerializedName("items")
    public List<T> items;
}
