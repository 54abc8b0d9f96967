package com.soldelio.pocket.base.callback;

/**
 * Edit and delete callbacks, each given the item itself.
 */
public interface StationActionListener<T> extends ItemActionListener2<T> {

    /** The row's connect icon. */
    default void onConnectClick(T item) {
    }

    /** The row's list icon. */
    default void onListClick(T item) {
    }
}
