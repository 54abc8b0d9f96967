package com.soldelio.pocket.ui.notice;

import java.io.Serializable;

/**
 * Unread counts of the signed-in user: all of them, unread messages and address changes.
 */
public class NoticeInfo implements Serializable {
    public int count;
    public int unreadCount;
    public int addressCount;
}
