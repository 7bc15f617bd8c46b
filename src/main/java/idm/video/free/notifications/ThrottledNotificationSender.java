/*
 * Rate-limits notifications in front of another NotificationSender. show posts directly once a
 * second has passed since the last post. Otherwise it stores the notification by id and schedules
 * run on the main looper for when that second ends. run then posts every held notification and
 * restarts the clock. The fields are shared under the object's lock, but calls to the wrapped
 * sender in run and cancel happen outside it.
 */
package idm.video.free.notifications;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts at most one notification a second. A show within that second is held, the latest one per
 * id, and posted once the second is over. Cancels go through at once and drop what is held for the
 * id.
 */
public class ThrottledNotificationSender implements NotificationSender, Runnable {
    private static final long INTERVAL = 1000;
    private final NotificationSender sender;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starting at minus one interval makes the first show post at once: wait is -1000 + 1000 -
     * now, which is at most 0.
     */
    private long lastShown = -INTERVAL;
    private boolean flushScheduled;
    /**
     * Set while run posts the held notifications, so a show arriving meanwhile goes straight
     * through instead of being held again.
     */
    private boolean flushing;
    private final Map held = new HashMap();

    public ThrottledNotificationSender(NotificationSender sender) {
        this.sender = sender;
    }

    @Override
    public final synchronized void show(int id, Notification notification) {
        // Example: last post at 5000 ms and now 5300 ms give a wait of 700, so the notification is
        // held for a run posted 700 ms later.
        long wait = lastShown + INTERVAL - SystemClock.elapsedRealtime();
        if (wait <= 0 || flushing) {
            sender.show(id, notification);
            lastShown = SystemClock.elapsedRealtime();
        } else {
            held.put(Integer.valueOf(id), notification);
            if (!flushScheduled) {
                flushScheduled = true;
                handler.postDelayed(this, wait);
            }
        }
    }

    @Override
    public final void cancel(int id) {
        synchronized (this) {
            held.remove(Integer.valueOf(id));
        }
        sender.cancel(id);
    }

    @Override
    public final boolean flushPending() {
        return sender.flushPending();
    }

    @Override
    public final void run() {
        Map shows;
        synchronized (this) {
            flushScheduled = false;
            flushing = true;
            // The map is copied and cleared under the lock, so posting happens without holding it,
            // and new shows fill an empty map.
            shows = new HashMap(held);
            held.clear();
        }
        for (Iterator it = shows.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sender.show(((Integer) entry.getKey()).intValue(), (Notification) entry.getValue());
        }
        synchronized (this) {
            flushing = false;
            lastShown = SystemClock.elapsedRealtime();
        }
    }
}
