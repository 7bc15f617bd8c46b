/*
 * Sends notifications to the system NotificationManager without any throttling, and passes
 * flushPending on to the PendingNotifications it was built with. Because it is a plain
 * NotificationSender, ThrottledNotificationSender can wrap it.
 */
package idm.video.free.notifications;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * Posts straight to the NotificationManager; the pending callback rebuilds the current state.
 */
public class ManagerNotificationSender implements NotificationSender {
    private final NotificationManager manager;
    private final PendingNotifications pending;

    public ManagerNotificationSender(NotificationManager manager, PendingNotifications pending) {
        this.manager = manager;
        this.pending = pending;
    }

    @Override
    public final void show(int id, Notification notification) {
        // A later notify with the same id replaces the earlier notification in place.
        manager.notify(id, notification);
    }

    @Override
    public final void cancel(int id) {
        manager.cancel(id);
    }

    @Override
    public final boolean flushPending() {
        return pending.flushPending();
    }
}
