/*
 * Runs the download service end to end. Each test serves bytes from a local TestServer, asks
 * DownloadStarter to add, pause, resume, restart or remove a download, and then calls
 * TestDevice.deliver so the service handles those requests. Results are checked in three ways: by
 * polling the shared download DAO until a record leaves the list or reaches a status, by reading
 * the file under the download root, and by scanning the broadcasts and notifications that
 * Robolectric recorded. The ranges list is filled by serveLogged while a download runs and is read
 * by the helpers that count bounded requests. Every test ends in removeAll, so the DAO is empty
 * before the next test starts.
 */
package idm.video.free.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.activity.MasterActivity;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadDao;
import idm.video.free.dm.model.ChunkInfo;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloads as the app runs them: DownloadStarter's intents handed to download.Service, files
 * served on 127.0.0.1, results read from the disk, the broadcasts and the notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownloadTest {
    private TestServer server;
    private Service service;
    /**
     * The server adds to this list while a download runs, and the test thread reads it at the same
     * time in boundedRanges. A copy-on-write list lets that loop run while entries are still being
     * added.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The device is prepared before the service is built, so the service's onCreate sees the
        // test device.
        TestDevice.setUp();
        server = new TestServer();
        service = Robolectric.buildService(Service.class).create().get();
        // This first delivery handles whatever the new service queued on creation, before the test
        // adds its own requests.
        TestDevice.deliver(service);
    }

    @After
    public void tearDown() throws Exception {
        // Downloads are removed while the server still answers, and only then is the server
        // closed.
        removeAll(service);
        server.close();
    }

    /**
     * Removes every download through the service and waits for its task to end, so none ends
     * during the next test and starts that test's queued items from the shared DAO.
     */
    public static void removeAll(Service service) throws Exception {
        // The DAO's items are iterated as Object and cast back to DownloadItem for the starter's
        // remove call.
        for (Object item : DaoRegistry.getDownloadDao().getAllDownloads()) {
            new DownloadStarter().removeDownload((DownloadItem) item);
        }
        // All the removals are queued first and then handed to the service in one delivery. The
        // wait that follows polls until the DAO reports an empty list.
        TestDevice.deliver(service);
        TestDevice.waitFor("the downloads to go", () -> DaoRegistry.getDownloadDao().getAllDownloads().isEmpty());
    }

    @Test
    public void fileFromServerWithoutRangesIsDownloaded() throws Exception {
        byte[] body = TestServer.bytes(100000);
        // No slow delay is set, so the 100000 bytes arrive as fast as the server sends them.
        server.serve("/video.mp4", body, false);

        new DownloadStarter().addDownload(server.url("/video.mp4"));
        TestDevice.deliver(service);

        // A finished download leaves the list, so the file is compared only after its record is
        // gone.
        waitUntilGone(server.url("/video.mp4"));
        assertArrayEquals(body, Files.readAllBytes(file("video.mp4").toPath()));
    }

    @Test
    public void fileIsDownloadedOverSeveralRangedConnections() throws Exception {
        byte[] body = TestServer.bytes(200000);
        server.serveLogged("/ranged.mp4", body, false, ranges);

        new DownloadStarter().addDownload(server.url("/ranged.mp4"));
        TestDevice.deliver(service);

        waitUntilGone(server.url("/ranged.mp4"));
        assertArrayEquals(body, Files.readAllBytes(file("ranged.mp4").toPath()));
        // More than one request with an end offset shows the file was split into several ranged
        // connections. The logged ranges become the failure message.
        assertTrue(ranges.toString(), boundedRanges() > 1);
    }

    @Test
    public void hlsPlaylistIsDownloadedIntoItsFolder() throws Exception {
        byte[] first = TestServer.bytes(3000);
        byte[] second = TestServer.bytes(5000);
        server.serve("/hls/seg-a.ts", first, true);
        server.serve("/hls/seg-b.ts", second, false);
        // The playlist names two relative segments, and the download resolves them against the
        // playlist's URL under /hls/.
        server.serve("/hls/list.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg-a.ts\n"
                + "#EXTINF:9.5,\nseg-b.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"), false);

        new DownloadStarter().addDownload(server.url("/hls/list.m3u8"));
        TestDevice.deliver(service);

        waitUntilGone(server.url("/hls/list.m3u8"));
        // The playlist download becomes a folder named after the playlist file, with the segments
        // saved in playlist order as 0.ts and 1.ts.
        File folder = file("list.m3u8");
        assertArrayEquals(first, Files.readAllBytes(new File(folder, "0.ts").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder, "1.ts").toPath()));
        String playlist = new String(Files.readAllBytes(new File(folder, "play_this.m3u8").toPath()), "UTF-8");
        // The check uses greater than 0 rather than at least 0, because the written playlist
        // starts with its header and so never starts with a segment name. 1.ts must also follow
        // 0.ts, which keeps the playlist order.
        assertTrue(playlist, playlist.indexOf("0.ts") > 0 && playlist.indexOf("1.ts") > playlist.indexOf("0.ts"));
    }

    @Test
    public void runningDownloadIsPausedAndResumedToTheWholeFile() throws Exception {
        byte[] body = TestServer.bytes(300000);
        // A 100 ms delay keeps the transfer going long enough to pause it part way through.
        server.slowDelay = 100;
        server.serveLogged("/paused.mp4", body, true, ranges);
        String url = server.url("/paused.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        // Pausing waits until the download is split over several ranged connections.
        waitForTransfers();

        new DownloadStarter().pauseDownload(record(url));
        TestDevice.deliver(service);
        // This waits for the status the record takes after the pause request. The response
        // broadcast is then read with the record's current id.
        waitForState(url, 4);
        assertEquals("OK", result(DownloadActions.ACTION_PAUSE_DOWNLOAD_RESP, record(url).getId()));
        // The file is not yet the whole body, so the pause stopped the transfer part way through.
        assertFalse(Arrays.equals(body, Files.readAllBytes(file("paused.mp4").toPath())));

        // The delay is removed before the resume so the rest arrives quickly. The pause lets the
        // paused task end before the resume reaches the service.
        server.slowDelay = 0;
        userPause();
        new DownloadStarter().resumeDownload(record(url));
        TestDevice.deliver(service);
        waitUntilGone(url);
        assertArrayEquals(body, Files.readAllBytes(file("paused.mp4").toPath()));
    }

    @Test
    public void removedDownloadLeavesNeitherRecordNorFile() throws Exception {
        server.slowDelay = 100;
        server.serveLogged("/removed.mp4", TestServer.bytes(300000), true, ranges);
        String url = server.url("/removed.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        waitForTransfers();

        // The id is read before removal because record(url) returns null once the record is gone.
        long id = record(url).getId();
        new DownloadStarter().removeDownload(record(url));
        TestDevice.deliver(service);

        // The response and the missing record are checked straight after delivery. Deleting the
        // file may come later, so that check is polled.
        assertEquals("OK", result(DownloadActions.ACTION_REMOVE_DOWNLOAD_RESP, id));
        assertFalse(DaoRegistry.getDownloadDao().containsDownload(id));
        TestDevice.waitFor("the file to be deleted", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return !file("removed.mp4").exists();
            }
        });
    }

    @Test
    public void restartedDownloadEndsWithItsFile() throws Exception {
        byte[] body = TestServer.bytes(300000);
        server.slowDelay = 100;
        server.serveLogged("/restarted.mp4", body, true, ranges);
        String url = server.url("/restarted.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        waitForTransfers();

        long id = record(url).getId();
        // The delay is cleared before the restart so the restarted run can finish.
        server.slowDelay = 0;
        new DownloadStarter().restartDownload(record(url));
        TestDevice.deliver(service);
        assertEquals("OK", result(DownloadActions.ACTION_RESTART_DOWNLOAD_RESP, id));

        waitUntilGone(url);
        // The pause before reading lets the first, stopped task end. The file read then holds only
        // what the restarted run wrote.
        userPause();
        assertArrayEquals(body, Files.readAllBytes(file("restarted.mp4").toPath()));
    }

    @Test
    public void downloadRunningWhenTheAppDiedIsContinuedOnStart() throws Exception {
        byte[] body = TestServer.bytes(100000);
        server.serveLogged("/died.mp4", body, false, ranges);
        String url = server.url("/died.mp4");
        // what the app left: a running record, its two parts and the first 40000 bytes
        File file = file("died.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(body, 0, 40000);
        out.close();
        DownloadDao dao = DaoRegistry.getDownloadDao();
        DownloadItem item = new DownloadItem(file.getAbsolutePath(), url);
        dao.addDownload(item);
        dao.updateStatus(item.getId(), 2);
        dao.updateSize(item.getId(), body.length);
        dao.updateDownloaded(item.getId(), 40000);
        DaoRegistry.getPartDao().addPart(new ChunkInfo(item.getId(), 0, 0, 40000, 50000, 100000));
        DaoRegistry.getPartDao().addPart(new ChunkInfo(item.getId(), 1, 50000, 50000, 50000, 100000));

        // A new service instance stands for the process starting again. onApplicationStart then
        // has the starter deal with the records left running.
        service = Robolectric.buildService(Service.class).create().get();
        new DownloadStarter().onApplicationStart();
        TestDevice.deliver(service);

        waitUntilGone(url);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The first part continues at byte 40000 rather than at 0. It ends at 49999, just before
        // the second part's 50000, so the bytes already on disk are not fetched again.
        assertTrue(ranges.toString(), ranges.contains("bytes=40000-49999"));
    }

    @Test
    public void newDownloadStopsWithoutTheAllowedNetworkOrWithLowBattery() throws Exception {
        // Both paths answer with status 200. The downloads are expected to stop before any body
        // matters.
        server.status("/wifi.mp4", 200);
        server.status("/battery.mp4", 200);

        TestDevice.wifi(false);
        new DownloadStarter().addDownload(server.url("/wifi.mp4"));
        TestDevice.deliver(service);
        // stoppedWith is called right after delivery with no wait, so the stop happens while the
        // service handles the add itself. With wifi off the test expects 2004.
        assertEquals(2004, stoppedWith(server.url("/wifi.mp4")));

        TestDevice.wifi(true);
        // Wifi is back on, and the battery is at 10 and not charging. The test expects 2005 for
        // this case.
        TestDevice.battery(10, false);
        new DownloadStarter().addDownload(server.url("/battery.mp4"));
        TestDevice.deliver(service);
        assertEquals(2005, stoppedWith(server.url("/battery.mp4")));
    }

    @Test
    public void connectivityAndBatteryReceiversReachTheService() throws Exception {
        byte[] body = TestServer.bytes(300000);
        server.slowDelay = 100;
        server.serveLogged("/watched.mp4", body, true, ranges);
        String url = server.url("/watched.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        waitForTransfers();

        TestDevice.wifi(false);
        // Only the connectivity broadcast tells the service that wifi went away; the running
        // download then stops at status 16 with 2004.
        connectivityChanged();
        waitForState(url, 16);
        assertEquals(2004, record(url).getErrorCode());

        // The stopped task is given time to end before wifi returns and the download goes back to
        // status 2.
        userPause();
        TestDevice.wifi(true);
        connectivityChanged();
        waitForState(url, 2);

        // No broadcast is sent here by the test. The stop at 16 with 2005 comes from what
        // TestDevice.battery does.
        TestDevice.battery(10, false);
        waitForState(url, 16);
        assertEquals(2005, record(url).getErrorCode());

        // the charger is plugged in while the battery is still low
        TestDevice.battery(10, true);
        server.slowDelay = 0;
        // A power-connected broadcast continues the download even though the level is still 10.
        // Idling the main looper runs the receivers, and delivery hands their requests to the
        // service.
        TestDevice.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        TestDevice.deliver(service);
        waitUntilGone(url);
        assertArrayEquals(body, Files.readAllBytes(file("watched.mp4").toPath()));
    }

    @Test
    public void hlsDownloadCutInASegmentWithoutWifiGoesOnWhenWifiReturns() throws Exception {
        final byte[] first = TestServer.bytes(3000);
        byte[] second = TestServer.bytes(100000);
        // The latch holds back the server's drop of the second segment until the test releases it.
        CountDownLatch drop = new CountDownLatch(1);
        server.serve("/cut/seg-a.ts", first, true);
        server.serveDropped("/cut/seg-b.ts", second, true, drop);
        server.serve("/cut/cut.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg-a.ts\n"
                + "#EXTINF:9.5,\nseg-b.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"), false);
        final String url = server.url("/cut/cut.m3u8");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        final File folder = file("cut.m3u8");
        TestDevice.waitFor("part of the second segment", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                // the clock runs on, so that the download's progress is stored
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                // More than 3000 stored bytes means the first segment is done and part of the
                // second is stored.
                return record(url).getDownloaded() > first.length;
            }
        });

        // Wifi goes off before the latch releases the drop, so the service meets the cut
        // connection with wifi already off. The test expects status 16 with 2004.
        TestDevice.wifi(false);
        drop.countDown();
        waitForState(url, 16);
        assertEquals(2004, record(url).getErrorCode());

        TestDevice.wifi(true);
        // When wifi returns, the second segment must end exactly as served. The folder must also
        // hold both segments and the written playlist.
        connectivityChanged();
        waitUntilGone(url);
        assertArrayEquals(first, Files.readAllBytes(new File(folder, "0.ts").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(folder, "1.ts").toPath()));
        assertTrue(new File(folder, "play_this.m3u8").exists());
    }

    @Test
    public void hlsSegmentCutWhereTheServerThenIgnoresRangesStopsWith1008() throws Exception {
        // A latch of 0 never blocks, so the server drops this segment without waiting for the
        // test.
        server.serveDropped("/full/seg.ts", TestServer.bytes(100000), false, new CountDownLatch(0));
        server.serve("/full/full.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"), false);
        String url = server.url("/full/full.m3u8");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);

        // The test expects 1008 when the server then ignores ranges.
        waitForState(url, 16);
        assertEquals(1008, stoppedWith(url));
    }

    @Test
    public void aLongerFileLeftAtThePathIsCutInOneStreamOrInParts() throws Exception {
        byte[] body = TestServer.bytes(100000);
        server.serve("/shorter.mp4", body, false);
        server.serve("/parts.mp4", body, true);
        // file("") is the download root. It is made first because Files.write does not create
        // folders.
        file("").mkdirs();
        for (String name : new String[] {"shorter.mp4", "parts.mp4"}) {
            // Each path already holds 150000 bytes, 50000 more than the server's 100000. Each
            // record is left at status 2 with no parts.
            Files.write(file(name).toPath(), TestServer.bytes(150000));
            DownloadItem item = new DownloadItem(file(name).getAbsolutePath(), server.url("/" + name));
            DaoRegistry.getDownloadDao().addDownload(item);
            DaoRegistry.getDownloadDao().updateStatus(item.getId(), 2);
        }

        new DownloadStarter().onApplicationStart();
        TestDevice.deliver(service);
        for (String name : new String[] {"shorter.mp4", "parts.mp4"}) {
            waitUntilGone(server.url("/" + name));
            // The name is the failure message, so it shows which of the two paths kept extra
            // bytes.
            assertArrayEquals(name, body, Files.readAllBytes(file(name).toPath()));
        }
    }

    @Test
    public void finishIsNotifiedAndBroadcast() throws Exception {
        server.serve("/notified.mp4", TestServer.bytes(1000), false);
        String url = server.url("/notified.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        // An id of -1 matches a start response for any download, and that is how the test learns
        // the new download's id.
        long id = broadcast(DownloadActions.ACTION_START_DOWNLOAD_RESP, -1).getLongExtra("DOWNLOAD_ID_PARAM", -1);
        waitUntilGone(url);

        assertEquals("OK", result(DownloadActions.ACTION_START_DOWNLOAD_RESP, id));
        assertNotNull(broadcast(DownloadActions.ACTION_DOWNLOAD_FINISHED_IND, id));
        final NotificationManager manager = (NotificationManager) TestDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished notification is posted under the download id plus 1000; for id 7 that is
        // 1007.
        final int notificationId = (int) id + 1000;
        TestDevice.waitFor("the finish notification", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                // Each poll advances the main clock 100 ms so that posts queued on the main looper
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(manager).getNotification(notificationId) != null;
            }
        });
        Notification finished = shadowOf(manager).getNotification(notificationId);
        assertEquals("Download finished", shadowOf(finished).getContentText());
        // The progress notification, kept under the bare id, is gone once the finish notification
        // is shown.
        assertNull(shadowOf(manager).getNotification((int) id));

        // Sending the content intent records the started activity, which must be MasterActivity
        // opened on the file view.
        finished.contentIntent.send();
        Intent opened = shadowOf(TestDevice.app()).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SHOW_FILE_VIEW_PARAM", opened.getStringExtra("APP_START_VIEW"));
    }

    @Test
    public void runningDownloadsKeepTheirProgressNotifications() throws Exception {
        server.slowDelay = 100;
        // With a 100 ms delay, both downloads are still running when their notifications are
        // checked.
        server.serve("/one.mp4", TestServer.bytes(100000), true, true);
        server.serve("/two.mp4", TestServer.bytes(100000), true, true);
        new DownloadStarter().addDownload(server.url("/one.mp4"));
        new DownloadStarter().addDownload(server.url("/two.mp4"));
        TestDevice.deliver(service);
        // past the sender's one second, when what it held is posted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        NotificationManager manager = (NotificationManager) TestDevice.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each running download has its own progress notification, posted under its own id.
        assertNotNull(shadowOf(manager).getNotification((int) record(server.url("/one.mp4")).getId()));
        assertNotNull(shadowOf(manager).getNotification((int) record(server.url("/two.mp4")).getId()));
        server.slowDelay = 0;
        // The delay is cleared so both downloads finish and leave the list before tearDown.
        waitUntilGone(server.url("/one.mp4"));
        waitUntilGone(server.url("/two.mp4"));
    }

    static File file(String name) {
        // Names are resolved under the download root; an empty name gives the root itself.
        return new File(AppSettings.getDownloadDirectoryRoot(), name);
    }

    /**
     * The download's record, or null once it is gone.
     */
    static DownloadItem record(String url) {
        try {
            return DaoRegistry.getDownloadDao().getDownloadByUrl(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A finished download leaves the list.
     */
    static void waitUntilGone(final String url) throws Exception {
        TestDevice.waitFor("the download to leave the list", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return record(url) == null;
            }
        });
    }

    static void waitForState(final String url, final int state) throws Exception {
        TestDevice.waitFor("state " + state, new TestDevice.Condition() {
            @Override
            public boolean holds() {
                DownloadItem item = record(url);
                // A missing record never meets the condition, so waiting for a state after removal
                // does not pass.
                return item != null && item.getStatus() == state;
            }
        });
    }

    static int stoppedWith(String url) {
        // The status must be 16 before the error code is read; the record is looked up a second
        // time to read it.
        assertEquals(16, record(url).getStatus());
        return record(url).getErrorCode();
    }

    /**
     * The last broadcast of the action for the download, or for any with id -1.
     */
    static Intent broadcast(String action, long id) {
        Intent found = null;
        // the service's threads add to the list meanwhile
        for (Intent intent : shadowOf(TestDevice.app()).getBroadcastIntents().toArray(new Intent[0])) {
            // The loop keeps the last match rather than the first. An intent without the extra
            // gives -1, which matches only when the caller asked for any download.
            if (intent != null && action.equals(intent.getAction()) && (id == -1 || intent.getLongExtra("DOWNLOAD_ID_PARAM", -1) == id)) {
                found = intent;
            }
        }
        return found;
    }

    static String result(String action, long id) {
        // The response status is the RESPONSE_STATUS_PARAM extra of the latest matching broadcast,
        // for example "OK".
        return broadcast(action, id).getStringExtra("RESPONSE_STATUS_PARAM");
    }

    private int boundedRanges() {
        int count = 0;
        for (String range : ranges) {
            // A range with an end counts and an open one does not: "bytes=0-49999" adds 1, while
            // "bytes=40000-" and null add nothing.
            count += range != null && !range.endsWith("-") ? 1 : 0;
        }
        return count;
    }

    /**
     * Waits until more than one ranged connection is transferring.
     */
    private void waitForTransfers() throws Exception {
        TestDevice.waitFor("ranged connections", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return boundedRanges() > 1;
            }
        });
    }

    /**
     * A moment passes before the user, or the device, acts again: the stopped task has ended.
     */
    static void userPause() throws InterruptedException {
        Thread.sleep(500);
    }

    private void connectivityChanged() {
        // Idling the main looper runs the connectivity receivers. Delivery then hands any request
        // they made to the service.
        TestDevice.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TestDevice.deliver(service);
    }
}
