/*
 * Joins posting and cancelling by id with flushPending, so one object both sends notifications and
 * re-applies them.
 */
package idm.video.free.notifications;

import android.app.Notification;

/**
 * Posts and cancels notifications by id; flushPending re-posts the current state of every
 * download.
 */
public interface NotificationSender extends PendingNotifications {
    void show(int id, Notification notification);

    void cancel(int id);
}
