package idm.video.free.viewcontainer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.database.DaoRegistry;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.download.DownloadStarter;
import idm.video.free.download.Service;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        TestDevice.setUp();
        TestServer server = new TestServer();
        server.serve("/list.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\na.ts\n#EXTINF:1,\nb.ts\n#EXT-X-ENDLIST\n".getBytes(), false);
        server.serve("/a.ts", TestServer.bytes(1000), false);
        server.serve("/b.ts", TestServer.bytes(300 * 1024), false, true);
        Service service = Robolectric.buildService(Service.class).create().get();
        TestDevice.deliver(service);
        new DownloadStarter().addDownload(server.url("/list.m3u8"));
        TestDevice.deliver(service);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            List<DownloadItem> l = DaoRegistry.getDownloadDao().getAllDownloads();
            for (DownloadItem d : l) {
                long[] c = DaoRegistry.getFileDao().countFiles(d.getId());
                System.out.println("DBG " + d.getStatus() + " " + d.getErrorCode() + " " + d.getDownloaded() + "/" + d.getSize() + " files " + c[0] + "/" + c[1] + " has " + DaoRegistry.getFileDao().hasFile(d.getId()));
            }
        }
        server.close();
    }
}
