/*
 * Drives the Downloads screen of MasterActivity against a local TestServer and a Service that
 * Robolectric builds directly. The app's start requests to the service are handed on by
 * TestDevice.deliver, so every action that reaches the service is followed by deliver and a
 * main-looper idle before its effect shows. Rows are found by their name text and waited on by
 * matching the status text against a regex. waitFor advances the main looper 200 ms on each poll
 * so the list's periodic refresh keeps running. tearDown removes every download through
 * ServiceDownloadTest and then closes the server.
 */
package idm.video.free.viewcontainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.activity.MasterActivity;
import idm.video.free.activity.SettingsActivity;
import idm.video.free.database.DaoRegistry;
import idm.video.free.download.Service;
import idm.video.free.download.ServiceDownloadTest;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The Downloads screen of a running MasterActivity started on it, used as a user would: rows,
 * their buttons, the add-download and quality dialogs, the overlays and the free-space line.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadViewContainerTest {
    /**
     * A master playlist with the low variant listed first, and a one-segment media playlist closed
     * by EXT-X-ENDLIST.
     */
    private static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nhigh.m3u8\n";
    private static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n";
    private TestServer server;
    private Service service;
    private ActivityController<MasterActivity> controller;
    private MasterActivity activity;
    private ListView list;
    private String root;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // the default root is fixed once per JVM; each test's device has its own storage
        root = new File(Environment.getExternalStorageDirectory(), "IDM Video Download Manager").getAbsolutePath();
        AppSettings.setDownloadDirectoryRoot(root);
        server = new TestServer();
        // ShadowStatFs uses 4096-byte blocks, so 300 available blocks is 1228800 bytes, which the
        // free-space line shows as 1.17MB.
        ShadowStatFs.registerStats(root, 1000, 500, 300);
        // The APP_START_VIEW extra opens the activity on the Downloads view.
        controller = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM"));
        activity = controller.setup().get();
        // The service is built after the activity, and deliver then passes it whatever the
        // activity has already sent.
        service = Robolectric.buildService(Service.class).create().get();
        TestDevice.deliver(service);
        list = (ListView) activity.findViewById(R.id.downloadList);
    }

    @After
    public void tearDown() throws Exception {
        ServiceDownloadTest.removeAll(service);
        server.close();
    }

    @Test
    public void rowsShowProgressAndRefreshWhileShown() throws Exception {
        // video.mp4 is 3 MB, large enough to be seen mid-download. b.ts is served with the extra
        // flag so list.m3u8 stays at one of two files for a while.
        server.serve("/video.mp4", TestServer.bytes(3 * 1024 * 1024), true, true);
        server.serve("/list.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\na.ts\n#EXTINF:1,\nb.ts\n#EXT-X-ENDLIST\n".getBytes(), false);
        server.serve("/a.ts", TestServer.bytes(1000), false);
        server.serve("/b.ts", TestServer.bytes(300 * 1024), false, true);
        add("", server.url("/video.mp4"));
        add("", server.url("/list.m3u8"));

        // The downloaded amount may be fractional, while the 3MB total and the percent are whole
        // numbers.
        waitForRow("video.mp4", "\\d+(\\.\\d+)? / 3MB \\(\\d+%\\)");
        View row = row("video.mp4");
        assertTrue(text(row, R.id.speed).matches("\\d+(\\.\\d)? [KM]B/s"));
        // The status strip's background ColorDrawable carries the state colour, compared as a
        // resolved ARGB value.
        assertEquals(color(R.color.downloadRunningColor), ((ColorDrawable) row.findViewById(R.id.statusIndicator).getBackground()).getColor());
        waitForRow("list.m3u8", "1/2 files \\(50%\\)");
        // the rows follow the downloads until the finished ones leave the list
        waitFor("the list to empty", () -> list.getChildCount() == 0);
    }

    @Test
    public void rowButtonsFollowTheServiceAnswers() throws Exception {
        // ranged.mp4 is served with the first flag true and stream.mp4 with it false; only the
        // first can be paused below.
        server.serve("/ranged.mp4", TestServer.bytes(3 * 1024 * 1024), true, true);
        server.serve("/stream.mp4", TestServer.bytes(300 * 1024), false, true);
        add("", server.url("/ranged.mp4"));
        waitForRow("ranged.mp4", ".*%\\)");

        tap("ranged.mp4", R.id.pauseButton);
        waitForRow("ranged.mp4", "Paused");
        // A paused row hides its pause button and shows resume instead.
        assertEquals(View.GONE, row("ranged.mp4").findViewById(R.id.pauseButton).getVisibility());
        // a second tap before the service answers finds the download already queued again
        View resume = row("ranged.mp4").findViewById(R.id.resumeButton);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        resume.performClick();
        // Both resume requests reach the service in one delivery, so the second one fails with the
        // toast checked next.
        TestDevice.deliver(service);
        idle();
        assertEquals("The download could not be resumed.", ShadowToast.getTextOfLatestToast());
        waitForRow("ranged.mp4", ".*%\\)");
        tap("ranged.mp4", R.id.cancelButton);
        waitFor("the row to go", () -> row("ranged.mp4") == null);
        // Cancelling removes the partly written file as well as the row.
        assertFalse(new File(root, "ranged.mp4").exists());

        add("", server.url("/stream.mp4"));
        waitForRow("stream.mp4", ".*%\\)");
        tap("stream.mp4", R.id.pauseButton);
        // The row offers pause, but the service refuses it for this download and says so in a
        // toast.
        assertEquals("This download cannot be paused.", ShadowToast.getTextOfLatestToast());
        waitFor("the list to empty", () -> list.getChildCount() == 0);
    }

    @Test
    public void stoppedRowResumesAndRestarts() throws Exception {
        byte[] body = TestServer.bytes(200000);
        server.serve("/first.mp4", body, true);
        server.serve("/second.mp4", body, true);
        // Wi-Fi is off before the downloads are added, so both wait for a connection and the first
        // row shows the error colour.
        TestDevice.wifi(false);
        add("", server.url("/first.mp4"));
        add("", server.url("/second.mp4"));
        waitForRow("second.mp4", "Waiting for connection");
        assertEquals(color(R.color.downloadErrorColor), ((ColorDrawable) row("first.mp4").findViewById(R.id.statusIndicator).getBackground()).getColor());

        TestDevice.wifi(true);
        // One row resumes and the other restarts; both must end with the full body written.
        tap("first.mp4", R.id.resumeButton);
        tap("second.mp4", R.id.restartButton);
        waitFor("the list to empty", () -> list.getChildCount() == 0);
        assertArrayEquals(body, Files.readAllBytes(new File(root, "first.mp4").toPath()));
        assertArrayEquals(body, Files.readAllBytes(new File(root, "second.mp4").toPath()));
    }

    @Test
    public void addDialogStartsDownloads() throws Exception {
        server.serve("/clip.mp4", TestServer.bytes(5000), false);
        server.serve("/other.mp4", TestServer.bytes(6000), false);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A URL on the clipboard prefills the dialog's URL field, and the file name is taken from
        // its last path segment.
        clipboard.setPrimaryClip(ClipData.newPlainText("", server.url("/clip.mp4")));

        AlertDialog dialog = openAddDialog();
        assertEquals(server.url("/clip.mp4"), field(dialog, R.id.url).getText().toString());
        assertEquals("clip.mp4", field(dialog, R.id.filename).getText().toString());
        // Clearing the URL makes OK show a toast instead of starting a download.
        field(dialog, R.id.url).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter a URL.", ShadowToast.getTextOfLatestToast());

        // A typed name becomes the file name, and a blank name takes it from the URL.
        add("typed.mp4", server.url("/clip.mp4"));
        add("", server.url("/other.mp4"));
        // Finished downloads leave the DAO, so an empty list means both are done.
        waitFor("the downloads to finish", () -> DaoRegistry.getDownloadDao().getAllDownloads().isEmpty());
        assertEquals(5000, new File(root, "typed.mp4").length());
        assertEquals(6000, new File(root, "other.mp4").length());
    }

    @Test
    public void m3u8UrlsAreResolved() throws Exception {
        server.serve("/master.m3u8", MASTER.getBytes(), false);
        server.serve("/low.m3u8", MEDIA.getBytes(), false);
        server.serve("/high.m3u8", MEDIA.getBytes(), false);
        server.serve("/media.m3u8", MEDIA.getBytes(), false);
        server.serve("/seg0.ts", TestServer.bytes(4000), false);
        server.serve("/broken.m3u8", "<html>not a playlist</html>".getBytes(), false);

        AlertDialog addDialog = openAddDialog();
        field(addDialog, R.id.url).setText(server.url("/master.m3u8"));
        press(addDialog, DialogInterface.BUTTON_POSITIVE);
        // The master playlist is fetched in the background, and the quality dialog is a new
        // AlertDialog that appears after it is read.
        waitFor("the quality dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != addDialog);
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        // Options are ordered lowest resolution first, so 720p is item 1.
        assertEquals("720p 2.50 Mbps", quality.getListView().getAdapter().getItem(1).toString());
        shadowOf(quality.getListView()).performItemClick(1);
        // Picking an item does not close the dialog; the positive button confirms the choice.
        assertTrue(quality.isShowing());
        press(quality, DialogInterface.BUTTON_POSITIVE);
        // The request is sent from the quality dialog and not through add, so it is delivered
        // here.
        TestDevice.deliver(service);

        add("clip", server.url("/media.m3u8"));
        waitFor("the downloads to finish", () -> DaoRegistry.getDownloadDao().getAllDownloads().isEmpty());
        // An HLS download is saved as a folder named after the chosen variant's file, holding
        // play_this.m3u8; the unchosen variant is not fetched.
        assertTrue(new File(root, "high.m3u8/play_this.m3u8").isFile());
        assertFalse(new File(root, "low.m3u8").exists());
        // A typed name, here clip, names the folder instead.
        assertTrue(new File(root, "clip/play_this.m3u8").isFile());

        AlertDialog broken = openAddDialog();
        field(broken, R.id.url).setText(server.url("/broken.m3u8"));
        press(broken, DialogInterface.BUTTON_POSITIVE);
        // A body that is not a playlist ends in a toast rather than a dialog or a download.
        waitFor("the m3u8 message", () -> "Cannot read the M3U8 playlist.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void overlaysShowAndOpenWhatTheySay() throws Exception {
        TextView space = (TextView) activity.findViewById(R.id.emptySpaceAmount);
        assertEquals("1.17MB", space.getText().toString());
        View powerSaving = activity.findViewById(R.id.messageContainer);
        // The power-saving message shows at start, and its cancel button dismisses it.
        assertEquals(View.VISIBLE, powerSaving.getVisibility());
        powerSaving.findViewById(R.id.cancelButton).performClick();
        // less than a tenth left turns the line red
        ShadowStatFs.registerStats(root, 1000, 99, 99);
        // Pausing and resuming makes the activity read the storage stats again, and the dismissed
        // message stays gone.
        controller.pause().resume();
        assertEquals(View.GONE, powerSaving.getVisibility());
        assertEquals("396KB", space.getText().toString());
        assertEquals(color(R.color.spaceLowMsgColor), space.getCurrentTextColor());

        // With one active download allowed, waiting.mp4 queues behind the 3 MB long.mp4.
        MyApplication.getInstance().getPrefs().edit().putString("downloadMaxActiveDownloads", "1").commit();
        server.serve("/long.mp4", TestServer.bytes(3 * 1024 * 1024), true, true);
        server.serve("/waiting.mp4", TestServer.bytes(1000), true);
        add("", server.url("/long.mp4"));
        add("", server.url("/waiting.mp4"));
        TestDevice.wifi(false);
        TestDevice.mobile(false);
        View error = activity.findViewById(R.id.errorMessageContainer);
        // With no network at all, the overlay's tap opens the system settings.
        assertEquals("No internet connection. Tap to open the settings.", overlayText(error));
        error.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        TestDevice.mobile(true);
        // With only mobile data and downloads limited to Wi-Fi, the tap opens the app's
        // SettingsActivity instead.
        assertTrue(overlayText(error).startsWith("Downloads are allowed over Wi-Fi only"));
        error.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestDevice.wifi(true);
        tap("long.mp4", R.id.cancelButton);

        // A low battery level holds back the newly added download, and the overlay names that
        // reason.
        TestDevice.battery(10, false);
        server.serve("/later.mp4", TestServer.bytes(1000), true);
        add("", server.url("/later.mp4"));
        assertTrue(overlayText(error).startsWith("Downloads are held back because the battery is low"));
        error.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private AlertDialog openAddDialog() {
        activity.findViewById(R.id.downloadAddButton).performClick();
        // The dialog is shown through posted work, so the looper is idled before reading the
        // latest dialog.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types the name and URL into the add-download dialog, presses OK and hands the service what
     * the app sent it.
     */
    private void add(String name, String url) throws Exception {
        AlertDialog dialog = openAddDialog();
        field(dialog, R.id.filename).setText(name);
        field(dialog, R.id.url).setText(url);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // an m3u8 URL is resolved first, in the background
        waitFor("the request to the service", () -> shadowOf(TestDevice.app()).peekNextStartedService() != null);
        // Delivery waits until the background resolve has produced the request, so the service
        // sees it.
        TestDevice.deliver(service);
        idle();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static EditText field(AlertDialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    /**
     * Taps a button the row shows.
     */
    private void tap(String name, int id) {
        View button = row(name).findViewById(id);
        // A hidden button fails the test here rather than being clicked without effect.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        TestDevice.deliver(service);
        idle();
    }

    private View row(String name) {
        // Idling first applies any posted list updates. Returning null when the row is absent is
        // what the wait conditions rely on.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void waitForRow(final String name, final String status) throws Exception {
        // The status is matched as a regex against the whole status text, so patterns like .*%\)
        // are needed for partial matches.
        waitFor(name + " to show " + status, () -> {  return row(name) != null && text(row(name), R.id.status).matches(status); });
    }

    private String overlayText(View container) {
        // The overlay updates after a delay, so the looper runs for a second before reading. A
        // hidden overlay gives null.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return container.getVisibility() == View.VISIBLE ? ((TextView) ((android.view.ViewGroup) container).getChildAt(0)).getText().toString() : null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        // Resolves the colour resource to the ARGB value that views report.
        return activity.getColor(id);
    }

    /**
     * Lets the list's one-second refresh run while waiting.
     */
    private static void waitFor(String what, TestDevice.Condition condition) throws Exception {
        TestDevice.waitFor(what, () -> {
            // Each poll advances the looper clock by 200 ms, so the one-second list refresh fires
            // after five polls.
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            return condition.holds();
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
