/*
 * Throttles progress saves for a downloader. notifyProgress can be called on every read, and saves
 * are measured on elapsedRealtime, so changes to the wall clock do not affect the interval.
 */
package idm.video.free.dm.download2;

import android.os.SystemClock;

/**
 * Saves a downloader's progress through its Controllable at most once a second, and not while the
 * write queue is overloaded; stop() saves it once more.
 */
public class ProgressNotifier {
    private static final long INTERVAL = 1000;
    private final String description;
    private final Controllable control;
    /**
     * Starts at construction time, so the first save comes at least a second after the notifier is
     * made.
     */
    private long lastSave = SystemClock.elapsedRealtime();

    public ProgressNotifier(String description, Controllable control) {
        this.description = description;
        this.control = control;
    }

    public final void notifyProgress() {
        long now = SystemClock.elapsedRealtime();
        // A save skipped because the queue is overloaded does not move lastSave, so the first call
        // after the queue drains saves at once.
        if (now - lastSave >= INTERVAL && !control.isQueueOverloaded()) {
            control.saveProgress();
            lastSave = now;
        }
    }

    public final void stop() {
        // Skips both the interval and the overload check, so the final position always reaches
        // saveProgress.
        control.saveProgress();
    }
}
