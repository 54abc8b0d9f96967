package com.soldelio.pocket.bean;

import java.io.Serializable;

/**
 * One tile of a function grid: its project type id or key, title, icon and whether it opens.
 */
public final class ConsoleMenuItem implements Serializable {
    public final String id;
    public final String key;
    public final String title;
    public final int iconResId;
    public final boolean enabled;

    private ConsoleMenuItem(Builder builder) {
        this.id = builder.id;
        this.key = builder.key;
        this.title = builder.title;
        this.iconResId = builder.iconRes;
        this.enabled = Boolean.TRUE.equals(builder.enabled);
    }

    public static final class Builder {
        public String id;
        public String key;
        public String title;
        public int iconRes;
        public Boolean enabled;

        public ConsoleMenuItem build() {
            return new ConsoleMenuItem(this);
        }
    }
}
