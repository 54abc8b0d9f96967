/*
 * Same single-method shape as ItemClickListener, but a distinct type.
 */
package com.soldelio.pocket.base.callback;

public interface ItemClickListener2<T> {

    void onItemClick(T t);
}
