/*
 * Checks the service's rules using the same test setup as ServiceDownloadTest, and reuses its
 * static helpers to look up records, wait for states and read response broadcasts. Each test
 * either serves a path or writes a record straight into the DAO, lets the service handle the
 * resulting requests through deliver, and then checks the record's status and error code, the file
 * on disk, or the response status text. The tearDown removes every download so no record carries
 * into the next test.
 */
package idm.video.free.download;

import static idm.video.free.download.ServiceDownloadTest.file;
import static idm.video.free.download.ServiceDownloadTest.record;
import static idm.video.free.download.ServiceDownloadTest.removeAll;
import static idm.video.free.download.ServiceDownloadTest.result;
import static idm.video.free.download.ServiceDownloadTest.stoppedWith;
import static idm.video.free.download.ServiceDownloadTest.waitForState;
import static idm.video.free.download.ServiceDownloadTest.waitUntilGone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadDao;
import idm.video.free.dm.model.DownloadItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules downloads rest on: the queue limit, the error codes of failed downloads, and the
 * pause of a download that cannot continue later.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
    private TestServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        server = new TestServer();
        service = Robolectric.buildService(Service.class).create().get();
        TestDevice.deliver(service);
    }

    @After
    public void tearDown() throws Exception {
        removeAll(service);
        server.close();
    }

    @Test
    public void downloadsBeyondTheLimitWaitInTheQueue() throws Exception {
        // The limit is stored as a string under downloadMaxActiveDownloads and is removed at the
        // end of this test.
        PreferenceManager.getDefaultSharedPreferences(TestDevice.app()).edit().putString("downloadMaxActiveDownloads", "2").commit();
        byte[] body = TestServer.bytes(100000);
        server.slowDelay = 100;
        for (String name : new String[] {"/one.mp4", "/two.mp4", "/three.mp4"}) {
            server.serve(name, body, true, true);
            new DownloadStarter().addDownload(server.url(name));
        }
        TestDevice.deliver(service);

        // After one delivery the first two downloads are at status 2 and the third waits at status
        // 1.
        assertEquals(2, record(server.url("/one.mp4")).getStatus());
        assertEquals(2, record(server.url("/two.mp4")).getStatus());
        assertEquals(1, record(server.url("/three.mp4")).getStatus());

        server.slowDelay = 0;
        // The third download leaving the list shows it started once a slot was freed, and its file
        // must be whole.
        waitUntilGone(server.url("/three.mp4"));
        assertArrayEquals(body, Files.readAllBytes(file("three.mp4").toPath()));
        PreferenceManager.getDefaultSharedPreferences(TestDevice.app()).edit().remove("downloadMaxActiveDownloads").commit();
    }

    @Test
    public void missingFileFailsWithTheHttpStatusError() throws Exception {
        server.status("/missing.mp4", 404);
        new DownloadStarter().addDownload(server.url("/missing.mp4"));
        TestDevice.deliver(service);

        waitForState(server.url("/missing.mp4"), 16);
        // The server answers 404, and the test expects 1002 as the error code.
        assertEquals(1002, stoppedWith(server.url("/missing.mp4")));
    }

    @Test
    public void emptyPlaylistFileFailsAsEmpty() throws Exception {
        // The playlist's only segment has zero bytes, and the test expects 2009.
        server.serve("/empty/seg.ts", new byte[0], false);
        server.serve("/empty/list.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"), false);
        new DownloadStarter().addDownload(server.url("/empty/list.m3u8"));
        TestDevice.deliver(service);

        waitForState(server.url("/empty/list.m3u8"), 16);
        assertEquals(2009, stoppedWith(server.url("/empty/list.m3u8")));
    }

    @Test
    public void runningDownloadThatCannotContinueFailsOnStartAndLosesItsFile() throws Exception {
        String url = server.url("/lost.mp4");
        File file = file("lost.mp4");
        Files.write(file.toPath(), TestServer.bytes(4000));
        // a single-stream download the app left running: no parts to continue from
        DownloadDao dao = DaoRegistry.getDownloadDao();
        DownloadItem item = new DownloadItem(file.getAbsolutePath(), url);
        dao.addDownload(item);
        dao.updateStatus(item.getId(), 2);
        dao.updateDownloaded(item.getId(), 4000);

        service = Robolectric.buildService(Service.class).create().get();
        new DownloadStarter().onApplicationStart();
        TestDevice.deliver(service);

        // This is checked right after delivery: on start the record fails with 1008 and the
        // 4000-byte file is deleted.
        assertEquals(1008, stoppedWith(url));
        assertFalse(file.exists());
    }

    @Test
    public void singleStreamDownloadCannotBePausedAndGoesOn() throws Exception {
        byte[] body = TestServer.bytes(100000);
        server.slowDelay = 20;
        server.serve("/stream.mp4", body, false, true);
        String url = server.url("/stream.mp4");
        new DownloadStarter().addDownload(url);
        TestDevice.deliver(service);
        // The pause is asked for only once the file exists, so the stream has begun writing.
        TestDevice.waitFor("the file to be written", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return file("stream.mp4").exists();
            }
        });

        long id = record(url).getId();
        new DownloadStarter().pauseDownload(record(url));
        TestDevice.deliver(service);
        // The pause is refused with PAUSE_NOT_SUPPORTED, and the download then runs on to the full
        // 100000 bytes.
        assertEquals("PAUSE_NOT_SUPPORTED", result(DownloadActions.ACTION_PAUSE_DOWNLOAD_RESP, id));

        server.slowDelay = 0;
        waitUntilGone(url);
        assertArrayEquals(body, Files.readAllBytes(file("stream.mp4").toPath()));
    }
}
