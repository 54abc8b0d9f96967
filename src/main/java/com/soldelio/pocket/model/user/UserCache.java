package com.soldelio.pocket.model.user;

import com.soldelio.pocket.bean.keep.User;

/**
 * The signed-in user's profile kept in memory (the login screens' CacheManager and UserCache are
 * this one role). A login clears the copy of the previous account.
 */
public enum UserCache {
    INSTANCE;

    private volatile User user;

    public void set(User user) {
        this.user = user;
    }
}
