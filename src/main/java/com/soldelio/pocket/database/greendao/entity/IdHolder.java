/*
 * Mutable holder for one boxed Long id, which may stay null.
 */
package com.soldelio.pocket.database.greendao.entity;

public class IdHolder {
    public Long id;

    public IdHolder(Long id) {
        this.id = id;
    }

    public IdHolder() {
    }
}
