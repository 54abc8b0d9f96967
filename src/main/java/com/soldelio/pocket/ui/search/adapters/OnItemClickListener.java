package com.soldelio.pocket.ui.search.adapters;

/**
 * Callback for a tapped row, given that row's item.
 */
public interface OnItemClickListener<T> {
    default void onItemClick(T item) {
        handleResponse(item);
    }

    /** The name the search pages implement for a tapped row. */
    void handleResponse(T item);
}
