/*
 * Opens SettingsActivity beside the screens and the download service that read its values. Each
 * test changes one preference through the preference object itself and checks that the reader
 * reacts without a restart. Download tests serve a file from a TestServer, start a Service through
 * Robolectric, queue the download as the browser does, and poll until the record leaves the
 * download table. The service is only created when a test calls startService, and
 * TestDevice.deliver is called after each change so the service takes it in before the next
 * assertion.
 */
package idm.video.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.HistoryDao;
import idm.video.free.download.DownloadStarter;
import idm.video.free.download.Service;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.model.HistoryItem;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen and each setting's way to its reader: the open tabs, the file view and the
 * download service.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Created fresh for each test and closed in tearDown, so served paths do not carry over.
     */
    private TestServer server;
    /**
     * Set by startService; null in tests that never start it.
     */
    private Service service;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        server = new TestServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void screenHoldsEveryKeyAppSettingsReadsWithItsTypeAndDefault() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each pair is a preference key and its default as stored: numbers are kept as strings and
        // switches as Booleans, so a type change in preferences.xml fails the equality check.
        Object[][] keys = {{"browserStartPage", "http://www.google.com/"}, {"browserHistorySize", "250"},
            {"browserUserAgent", "DEFAULT"}, {"fileConfirmDelete", true}, {"fileShowCurrentFilePath", true},
            {"fileShowHiddenFiles", false}, {"fileUpdateGallery", true}, {"downloadMaxActiveDownloads", "2"},
            {"downloadMaxConnections", "12"}, {"downloadBatteryThreshold", "30"}, {"downloadShowDialog", false},
            {"downloadShowProgressNotification", true}, {"downloadShowFinishNotification", true},
            {"downloadVibrateOnFinish", true}, {"downloadInterface", "ONLY_WIFI"}};
        // With readAgain true, the XML defaults are written into the default shared preferences
        // even if they were applied before, so getAll returns them.
        PreferenceManager.setDefaultValues(settings, R.xml.preferences, true);
        Map stored = PreferenceManager.getDefaultSharedPreferences(settings).getAll();
        for (Object[] key : keys) {
            assertNotNull((String) key[0], settings.findPreference((String) key[0]));
            assertEquals((String) key[0], key[1], stored.get(key[0]));
        }

        ListView list = settings.getListView();
        Preference root = settings.findPreference("downloadDirectoryRoot");
        for (int i = 0; i < list.getCount(); i++) {
            // Matched by identity, since the list holds the Preference objects; clicking that row
            // is what starts the picker.
            if (list.getItemAtPosition(i) == root) {
                shadowOf(list).performItemClick(i);
            }
        }
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(DownloadDestinationPickActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void userAgentChangeReachesTheOpenTab() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        // Entry 3 of the drawer opens settings; the intent it started is reused so settings opens
        // as it would from the app.
        shadowOf((ListView) master.findViewById(R.id.menu_drawer_list)).performItemClick(3);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(master).getNextStartedActivity()).setup().get();
        ((EditTextPreference) settings.findPreference("browserUserAgent")).setText("TestAgent/2.0");
        WebView page = (WebView) ((ViewGroup) master.findViewById(R.id.browserViewContainer)).getChildAt(0);
        assertEquals("TestAgent/2.0", page.getSettings().getUserAgentString());
    }

    @Test
    public void downloadRootAndPathSettingReachTheFileView() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("APP_START_VIEW", "SHOW_FILE_VIEW_PARAM")).setup().get();
        idle();
        TextView header = master.findViewById(R.id.fileEmptyMsgHeader);
        // A subfolder of the current root, created before the setting changes so the file view has
        // a folder to show.
        File root = new File(AppSettings.getDownloadDirectoryRoot(), "moved");
        root.mkdirs();
        AppSettings.setDownloadDirectoryRoot(root.getAbsolutePath());
        idle();
        // The header shows the current root path, and it is visible because
        // fileShowCurrentFilePath defaults to true.
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(root.getAbsolutePath(), header.getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("fileShowCurrentFilePath")).setChecked(false);
        idle();
        assertEquals(View.GONE, header.getVisibility());
        ListView list = (ListView) ((ViewGroup) master.findViewById(R.id.fileListContainer)).getChildAt(0);
        // With the path setting off, the list also carries no header view.
        assertEquals(0, list.getHeaderViewsCount());
    }

    @Test
    public void smallerHistorySizeDropsTheOldestVisitsAtOnce() {
        HistoryDao history = DaoRegistry.getHistoryDao();
        history.addHistory(new HistoryItem("http://old.example.org/"));
        history.addHistory(new HistoryItem("http://new.example.org/"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditTextPreference) settings.findPreference("browserHistorySize")).setText("1");
        // The oldest visit is dropped as soon as the value is set, not on the next visit.
        assertEquals(1, history.getHistory().size());
        assertEquals("http://new.example.org/", ((HistoryItem) history.getHistory().get(0)).getUrl());
    }

    @Test
    public void downloadInterfaceChangeLetsWaitingDownloadRunOnMobileData() throws Exception {
        // Only mobile data is up, so under the default ONLY_WIFI the download has to wait for a
        // network.
        TestDevice.wifi(false);
        TestDevice.mobile(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        startService();
        DownloadItem item = download("/over-mobile.bin");
        assertTrue(item.isWaitingForNetwork());

        ((ListPreference) settings.findPreference("downloadInterface")).setValue("ANY");
        TestDevice.deliver(service);
        waitUntilFinished(item);
    }

    @Test
    public void batteryThresholdChangeLetsStoppedDownloadRun() throws Exception {
        // A level of 20 is under the default threshold of 30, so the new download stops with
        // battery low.
        TestDevice.battery(20, false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        startService();
        DownloadItem item = download("/on-battery.bin");
        assertTrue(item.isBatteryLow());

        ((EditTextPreference) settings.findPreference("downloadBatteryThreshold")).setText("10");
        TestDevice.deliver(service);
        waitUntilFinished(item);
    }

    @Test
    public void progressNotificationSettingHidesAndShowsTheStoppedDownloadsNotification() throws Exception {
        // Wi-Fi off keeps the download stopped, so the only notification left is the one for
        // stopped downloads.
        TestDevice.wifi(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        startService();
        download("/waiting.bin");
        NotificationManager notifications = (NotificationManager) TestDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);

        CheckBoxPreference progress = (CheckBoxPreference) settings.findPreference("downloadShowProgressNotification");
        // With progress notifications off, even the stopped downloads' notification goes away;
        // turning them back on brings exactly one back.
        progress.setChecked(false);
        TestDevice.deliver(service);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        progress.setChecked(true);
        TestDevice.deliver(service);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    private void startService() {
        service = Robolectric.buildService(Service.class).create().get();
        // Lets the new service run its start-up before a download is queued.
        TestDevice.deliver(service);
    }

    /**
     * Starts a download of a file served at path, as the browser does, and returns its record.
     */
    private DownloadItem download(String path) {
        // Serves 50000 bytes, the length that waitUntilFinished later expects from the finished
        // file.
        server.serve(path, TestServer.bytes(50000), false);
        new DownloadStarter().addDownload(server.url(path));
        TestDevice.deliver(service);
        // The record is looked up by URL, because nothing returned by addDownload is used here.
        return DaoRegistry.getDownloadDao().getDownloadByUrl(server.url(path));
    }

    private void waitUntilFinished(final DownloadItem item) throws Exception {
        TestDevice.waitFor("the download to finish", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                // A finished download's record leaves the download table, so its URL disappearing
                // marks the end.
                return !DaoRegistry.getDownloadDao().containsUrl(item.getUrl());
            }
        });
        // The file on disk must hold all 50000 bytes the server sent.
        assertEquals(50000, new File(item.getFilePath()).length());
        assertFalse(DaoRegistry.getDownloadDao().containsUrl(item.getUrl()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
