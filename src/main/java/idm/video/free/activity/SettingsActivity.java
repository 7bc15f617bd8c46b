/*
 * Shows the preference screen from R.xml.preferences and reacts to values written to
 * MyApplication's shared preferences. onCreate registers the activity as a change listener and
 * onDestroy removes it, so changes are handled only between those two calls. Each change is
 * dispatched on its key to one side effect.
 */
package idm.video.free.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.download.DownloadStarter;
import idm.video.free.settings.AppSettings;

/**
 * The settings screen, over the default SharedPreferences that AppSettings reads. Changes to the
 * network, battery and notification settings are sent to the download service, and a new history
 * size prunes the history at once.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        MyApplication.getInstance().getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so changes made after the screen closes no
        // longer reach this activity.
        MyApplication.getInstance().getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these four keys cause side effects; any other key is just stored. A new
        // DownloadStarter is made for each change and used once.
        if (key.equals("downloadInterface")) {
            new DownloadStarter().onConnectivitySettingsChanged();
        } else if (key.equals("downloadBatteryThreshold")) {
            new DownloadStarter().onBatterySettingsChanged();
        } else if (key.equals("downloadShowProgressNotification")) {
            new DownloadStarter().onNotificationSettingsChanged();
        } else if (key.equals("browserHistorySize")) {
            // Reads the new value back through AppSettings, so the DAO gets the same limit the
            // rest of the app sees.
            DaoRegistry.getHistoryDao().setHistoryLimit(AppSettings.getBrowserHistorySize());
        }
    }
}
