/*
 * Stores times as whole seconds since the epoch, under one key, in a private preferences file
 * named per guard.
 */
package idm.video.free.ads;

import android.content.Context;
import android.content.SharedPreferences;

import idm.video.free.MyApplication;

/** Prevents repeated events from occurring within a minimum elapsed time by using
 *  saved preferences which persist between invocations of the app.
 */
public final class TimeGuard {
    private String prefsName;
    private String key;
    private long intervalSeconds;

    public TimeGuard(String sharedPreferencesName, String key, long intervalSeconds) {
        this.prefsName = sharedPreferencesName;
        this.key = key;
        this.intervalSeconds = intervalSeconds;
    }

    public final boolean isIntervalElapsed() {
        SharedPreferences prefs = getPrefs();
        long currentTime = System.currentTimeMillis() / 1000;
        // An absent key reads as 0, so a fresh install always passes. With interval 300 and a last
        // time of 1000, time 1200 fails and 1300 passes.
        long lastTime = prefs.getLong(key, 0);
        return currentTime - lastTime >= intervalSeconds;
    }

    public final void recordNow() {
        // apply writes in the background, but the next check in this process already sees the new
        // value.
        getPrefs().edit().putLong(key, System.currentTimeMillis() / 1000).apply();
    }

    private SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
