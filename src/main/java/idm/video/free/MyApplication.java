/*
 * Application singleton that sets global HTTP behaviour and tracks foreground state through a
 * ForegroundTracker. It also exposes shared preferences and an ads-suppressed flag, which the ad
 * code reads through getInstance.
 */
package idm.video.free;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import idm.video.free.download.DownloadStarter;
import idm.video.free.filetype.WebViewTimers;

public class MyApplication extends Application implements ForegroundListener {

    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Assigned in the constructor, so getInstance works before onCreate, but getPrefs returns null
     * until onCreate has run.
     */
    private static MyApplication instance;
    private SharedPreferences prefs;

    /**
     * Starts true so ad guards allow display before the first activity start is reported.
     */
    private boolean inForeground = true;
    private boolean adsSuppressed = false;

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns off persistent connections for the platform HttpURLConnection stack across the
        // whole process.
        System.setProperty("http.keepAlive", "false");

        registerActivityLifecycleCallbacks(new ForegroundTracker(this));

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        inForeground = true;

        adsSuppressed = false;

        new DownloadStarter().onApplicationStart();
    }

    @Override
    public final void onForeground() {
        // Runs once per 0 to 1 start transition reported by ForegroundTracker, not on every
        // activity start.
        WebViewTimers.resumeTimers(this);

        new DownloadStarter().onApplicationForeground();

        inForeground = true;
    }

    @Override
    public final void onBackground() {
        WebViewTimers.pauseTimers(this);

        inForeground = false;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public final boolean isInForeground() {
        return inForeground;
    }

    public final void setAdsSuppressed(boolean adsSuppressed) {
        this.adsSuppressed = adsSuppressed;
    }

    public final boolean isAdsSuppressed() {
        return adsSuppressed;
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }
}
