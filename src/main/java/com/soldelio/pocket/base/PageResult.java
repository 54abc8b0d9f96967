package com.soldelio.pocket.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of items plus tokens for the neighbouring pages. Writing it through Serializable also
 * needs serializable items.
 */
public final class PageResult<T> implements Serializable {

    @com.google.gson.a.c_2(a = "next_page_token")
    public String nextPageToken;

    @com.google.gson.a.c_2(a = "prev_page_token")
    public String prevPageToken;

    @com.google.gson.a.c_2(a = "total_results")
    public int totalResults;

    @com.google.gson.a.c_2(a = "items")
    public List<T> items;
}
