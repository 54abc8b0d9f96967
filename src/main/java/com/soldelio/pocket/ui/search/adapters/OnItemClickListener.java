package com.soldelio.pocket.ui.search.adapters;

/**
 * Callback for a tapped row, given that row's item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
