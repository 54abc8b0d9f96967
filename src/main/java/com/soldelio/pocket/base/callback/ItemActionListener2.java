package com.soldelio.pocket.base.callback;

public interface ItemActionListener2<T> {

    /**
     * The meaning of each action code is left to callers and implementers.
     */
    void onAction(T t, int action);

    void onEdit(T t);

    void onCopy(T t);

    void onMove(T t);

    void onShare(T t);

    void onHide(T t);

    void onRemove(T t);
}
