/*
 * Serializable data holder for an item with an id, title, content, link, type,
 * view/comment/transmit counters and attached images, plus a nested Share record describing a
 * share of it. Neither class holds logic beyond toString and one static check. About's fields are
 * private, while Share's fields are public and set directly. The isValid check accepts a Share
 * only when it is non-null and its type is zero or more.
 */
package com.soldelio.pocket.bean.about;

import com.soldelio.pocket.bean.Media;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("unused")
public final class About implements Serializable {

    private String id;

    private String title;

    private String content;

    private int type;

    private String href;

    private int viewCount;

    private int commentCount;

    private int transmitCount;

    private Media.Image[] images;

    @Override
    public final String toString() {
        return "About{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", href='" + href + '\'' +
                ", viewCount=" + viewCount +
                ", commentCount=" + commentCount +
                ", transmitCount=" + transmitCount +
                ", images=" + Arrays.toString(images) +
                '}';
    }

    /**
     * The null test runs first, so share.type is never read through a null reference; a type of 0
     * passes, -1 fails.
     */
    public static boolean isValid(Share share) {
        return share != null && share.type >= 0;
    }

    public static final class Share implements Serializable {

        public String id;

        public int type;

        public long commitTweetId;

        public String title;

        public String content;

        public long fromTweetId;

        @Override
        public final String toString() {
            return "Share{" +
                    "id=" + id +
                    ", type=" + type +
                    ", commitTweetId=" + commitTweetId +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", fromTweetId=" + fromTweetId +
                    '}';
        }
    }
}
