package idm.video.free.download;

import static org.junit.Assert.assertArrayEquals;

import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.database.DaoRegistry;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceDownloadTest {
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
    public void tearDown() {
        server.close();
    }

    @Test
    public void fileFromServerWithoutRangesIsDownloaded() throws Exception {
        byte[] body = TestServer.bytes(100000);
        server.serve("/video.mp4", body, false);

        new DownloadStarter().addDownload(server.url("/video.mp4"));
        TestDevice.deliver(service);

        final File file = new File(AppSettings.getDownloadDirectoryRoot(), "video.mp4");
        TestDevice.waitFor("the download to finish", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return DaoRegistry.getDownloadDao().getAllDownloads().isEmpty();
            }
        });
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }
}
