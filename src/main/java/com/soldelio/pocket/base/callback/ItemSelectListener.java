/*
 * Told which item became selected and which became deselected.
 */
package com.soldelio.pocket.base.callback;

public interface ItemSelectListener<T> {

    void onSelected(T item);

    void onDeselected(T item);
}
