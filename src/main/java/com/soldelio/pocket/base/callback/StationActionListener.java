package com.soldelio.pocket.base.callback;

/**
 * Edit and delete callbacks, each given the item itself.
 */
public interface StationActionListener<T> {

    void onEdit(T item);

    void onDelete(T item);
}
