/*
 * Counts started activities and notifies its listener only on the 0 to 1 and 1 to 0 transitions.
 * Moving between activities starts the next one before stopping the last, so the count goes 1, 2,
 * 1 and nothing fires.
 */
package idm.video.free;

import android.app.Activity;

public final class ForegroundTracker extends ActivityLifecycleAdapter {
    private int startedCount = 0;
    private ForegroundListener listener;

    public ForegroundTracker(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedCount += 1;
        if (startedCount == 1) {
            listener.onForeground();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        startedCount -= 1;
        if (startedCount == 0) {
            listener.onBackground();
        }
    }
}
