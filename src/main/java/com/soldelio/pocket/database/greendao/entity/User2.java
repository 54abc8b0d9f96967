package com.soldelio.pocket.database.greendao.entity;

/**
 * Entity mapped to table "USERS" by UsersDao; the fields are in column order.
 */
public class User2 {

    public Long id;
    public String name;
    public String avatarUrl;

    public User2() {
    }

    public User2(Long id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }
}
