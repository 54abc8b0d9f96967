/*
 * Generic single-method callback that receives one value of type T.
 */
package com.soldelio.pocket.core.route.station;

public interface ItemCallback<T> {
    void accept(T t);
}
