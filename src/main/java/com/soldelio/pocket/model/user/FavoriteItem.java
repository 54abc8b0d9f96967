/*
 * Holds a favorite's id, type, title and href, of which only title is public. toString prints all
 * four fields and wraps the string values in single quotes.
 */
package com.soldelio.pocket.model.user;

import java.io.Serializable;

public final class FavoriteItem implements Serializable {

    private long id;
    private int type;
    public String title;
    private String href;

    @Override
    public final String toString() {
        return "UserFavorites{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", href='" + href + '\'' +
                '}';
    }
}
