/*
 * Makes onDelete required; onRecordDelete forwards to it and skips onItemDelete.
 */
package com.soldelio.pocket.base.callback;

public interface RecordDeleteListener<T> extends ItemActionListener2<T> {

    void onDelete(T t);

    default void onRecordDelete(T t) {
        onDelete(t);
    }

}
