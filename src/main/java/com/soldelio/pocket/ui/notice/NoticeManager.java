/*
 * Holds the signed-in user's current notice in static fields, next to the listener list.
 * Broadcasts reach it through the receiver of the single instance, which passes each NoticeInfo to
 * post. post stores the notice, then tells every listener. update and clearNotice replace the
 * notice with an all-zero one, and clearNotice also cancels the notification with the given id.
 * show turns the stored notice into a status-bar notification.
 */
package com.soldelio.pocket.ui.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.soldelio.pocket.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the signed-in user's current notice (unread counts) for the screens that show it, tells
 * listeners when it changes and posts it as a status-bar notification under the id a screen gives.
 * Notices arrive as ACTION_NOTICE broadcasts carrying a NoticeInfo under EXTRA_NOTICE.
 */
public final class NoticeManager {
    public static final String ACTION_NOTICE = "com.soldelio.pocket.action.NOTICE";
    public static final String EXTRA_NOTICE = "notice";
    private static final String CHANNEL = "notice";
    /**
     * The instance only carries the receiver. All other state and methods are static.
     */
    private static final NoticeManager INSTANCE = new NoticeManager();
    /**
     * A copy-on-write list lets a listener register or unregister while post is iterating without
     * a ConcurrentModificationException, and reads need no lock.
     */
    private static final List<NoticeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first post. show does nothing while it is null.
     */
    private static NoticeInfo notice;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NoticeInfo info = (NoticeInfo) intent.getSerializableExtra(EXTRA_NOTICE);
            // A broadcast without a NoticeInfo extra is ignored and leaves the stored notice
            // unchanged.
            if (info != null) post(info);
        }
    };

    public interface NoticeListener {
        void onNoticeEvent(NoticeInfo info);
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public static NoticeInfo getNotice() {
        return notice;
    }

    public static NoticeInfo getCurrent() {
        return notice;
    }

    public static void registerListener(NoticeListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(NoticeListener listener) {
        listeners.remove(listener);
    }

    static void post(NoticeInfo info) {
        // The notice is stored before the listeners run, so a listener that calls getNotice sees
        // the new value.
        notice = info;
        for (NoticeListener listener : listeners) listener.onNoticeEvent(info);
    }

    /**
     * A new session starts with nothing unread.
     */
    public static void update(Context context) {
        post(new NoticeInfo());
    }

    public static void clearNotice(Context context, int id) {
        // An all-zero notice replaces the old one, and the listeners hear of it before the
        // status-bar entry is removed.
        post(new NoticeInfo());
        cancel(context, id);
    }

    public static void showNotice(Context context, int id) {
        show(context, id);
    }

    public static void show(Context context, int id) {
        if (notice == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26). Creating the same channel id
        // again on later calls is allowed and adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The larger of the total and the sum of the parts is shown. For example, count 3,
        // unreadCount 2 and addressCount 4 give max(3, 6) = 6.
        int unread = Math.max(notice.count, notice.unreadCount + notice.addressCount);
        // Notifying again with an id that is already showing replaces that notification.
        // Auto-cancel removes it when it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_notice)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notice_unread, unread))
                .setAutoCancel(true)
                .build());
    }

    public static void cancel(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
