package idm.video.free.notifications;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posts at most one notification a second. A show within that second is not posted; instead the
 * current state is flushed once the second is over. Cancels go through at once.
 */
public class ThrottledNotificationSender implements NotificationSender, Runnable {
    private static final long INTERVAL = 1000;
    private final NotificationSender sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastShown = -INTERVAL;
    private boolean flushScheduled;

    public ThrottledNotificationSender(NotificationSender sender) {
        this.sender = sender;
    }

    @Override
    public final synchronized void show(int id, Notification notification) {
        long wait = lastShown + INTERVAL - SystemClock.elapsedRealtime();
        if (wait <= 0) {
            sender.show(id, notification);
            lastShown = SystemClock.elapsedRealtime();
        } else if (!flushScheduled) {
            flushScheduled = true;
            handler.postDelayed(this, wait);
        }
    }

    @Override
    public final void cancel(int id) {
        sender.cancel(id);
    }

    @Override
    public final boolean flushPending() {
        return sender.flushPending();
    }

    @Override
    public final void run() {
        synchronized (this) {
            flushScheduled = false;
            lastShown = SystemClock.elapsedRealtime();
        }
        flushPending();
    }
}
