package com.soldelio.pocket.ui.notice;

import android.content.Context;

/**
 * The notice feed of the signed-in session, delivered through NoticeManager's receiver. Logging
 * out stops it: the session's counts are dropped.
 */
public final class NoticeServer {
    private NoticeServer() {
    }

    public static void stop(Context context) {
        NoticeManager.post(null);
    }
}
