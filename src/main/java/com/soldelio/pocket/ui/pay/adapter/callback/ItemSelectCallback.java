/*
 * Callback that a list row calls with its bound item when the row is selected.
 */
package com.soldelio.pocket.ui.pay.adapter.callback;

public interface ItemSelectCallback<T> {

    void onSelect(T option);

}
