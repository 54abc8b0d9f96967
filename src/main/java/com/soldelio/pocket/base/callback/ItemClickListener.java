/*
 * Receives the clicked item itself rather than a position.
 */
package com.soldelio.pocket.base.callback;

public interface ItemClickListener<T> {

    void onItemClick(T t);
}
