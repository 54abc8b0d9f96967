package com.soldelio.pocket.bean;

/**
 * Media attached to a backend record; an image is given by its address.
 */
public final class Media {

    public static final class Image {
        public String url;
    }
}
