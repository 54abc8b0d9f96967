/*
 * Links an item to its parent's holder to form a chain; toString prints the item and then each
 * ancestor in turn.
 */
package com.soldelio.pocket.base;

public final class ParentLinkedHolder<T> {
    public T item;
    public ParentLinkedHolder<T> parentLinkedHolder;

    @Override
    public final String toString() {
        return "ParentLinkedHolder{" +
                "item=" + item +
                ", parentLinkedHolder=" + parentLinkedHolder +
                '}';
    }
}
