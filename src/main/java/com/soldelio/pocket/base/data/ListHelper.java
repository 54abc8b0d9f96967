package com.soldelio.pocket.base.data;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list read from the local database to the list screens in the shape of a successful
 * backend reply: one page that holds every item (a copy of the list; null gives an empty page)
 * and no next page (the token "no_more"). The names are the ones the screens use for the same step.
 */
public final class ListHelper {

    /** The token by which the list screens know there is no further page. */
    public static final String NO_MORE = "no_more";

    public static <T> ApiResponse<PageResult<T>> toPage(List<T> items) {
        PageResult<T> page = new PageResult<>();
        page.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        page.totalResults = page.items.size();
        page.nextPageToken = NO_MORE;
        ApiResponse<PageResult<T>> response = new ApiResponse<>();
        response.code = ApiResponse.SUCCESS;
        response.data = page;
        return response;
    }

    public static <T> ApiResponse<PageResult<T>> toPageData(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> wrap(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> toResult(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> toDisplayList(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> toItems(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> copyOf(List<T> items) {
        return toPage(items);
    }

    public static <T> ApiResponse<PageResult<T>> copyItems(List<T> items) {
        return toPage(items);
    }
}
