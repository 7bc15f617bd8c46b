/*
 * A single callback that re-posts whatever notification state is current.
 */
package idm.video.free.notifications;

/**
 * Re-applies the current notification state; returns true if at least one notification was
 * posted.
 */
public interface PendingNotifications {
    boolean flushPending();
}
