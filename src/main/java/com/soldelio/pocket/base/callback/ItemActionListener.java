/*
 * Adds two required row actions, onPrimary and onSecondary, to the defaulted set.
 */
package com.soldelio.pocket.base.callback;

public interface ItemActionListener<T> extends ItemActionListener2<T> {

    void onPrimary(T t);

    void onSecondary(T t);
}
