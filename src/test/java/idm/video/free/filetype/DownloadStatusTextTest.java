/*
 * Checks the helpers that turn a DownloadItem's status, error code, byte counts and speed into the
 * texts and colour resources of a download row. The two item helpers build the items. The
 * multi-file case reads per-download file records through DaoRegistry, so those records are stored
 * before describeProgress is asked.
 */
package idm.video.free.filetype;

import static org.junit.Assert.assertEquals;

import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.model.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The texts and colours of a download row for each state, size and error.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusTextTest {
    /**
     * Binary megabyte, 1048576 bytes, so the sizes below come out as whole or half MB values.
     */
    private static final long MB = 1024 * 1024;

    @Test
    public void progressCountsBytesOrEachDownloadsOwnFiles() {
        // 7 * MB / 2 is 3.5 MB of a 10 MB total, shown with two decimals as 3.50 of 10MB, and 3.5
        // / 10 gives 35%.
        assertEquals("3.50 / 10MB (35%)", DownloadStatusText.describeProgress(item(2, 0, 7 * MB / 2, 10 * MB)));
        // A size of -1 means the total is unknown, so only the downloaded amount is shown, with no
        // total or percent.
        assertEquals("12MB", DownloadStatusText.describeProgress(item(2, 0, 12 * MB, -1)));
        // Download 901 gets two file records, one finished and one not; download 902 gets a single
        // unfinished record.
        DaoRegistry.getFileDao().addFile(new DownloadTask(901, 0, "u", "p0", 10, 10, true, true));
        DaoRegistry.getFileDao().addFile(new DownloadTask(901, 1, "u", "p1", 0, -1, false, false));
        DaoRegistry.getFileDao().addFile(new DownloadTask(902, 0, "u", "p2", 0, -1, false, false));
        // The progress counts 901's records, 1 of 2 finished, which is 50%; the item's own
        // downloaded value of 10 is not what is shown.
        assertEquals("1/2 files (50%)", DownloadStatusText.describeProgress(item(901, 2, 0, 10, -1)));
        // Only 902's own record is counted, so 901's finished file does not leak into it.
        assertEquals("0/1 files (0%)", DownloadStatusText.describeProgress(item(902, 2, 0, 1, -1)));
    }

    @Test
    public void speedShowsOnlyWhileRunning() {
        DownloadItem item = item(2, 0, 1, -1);
        // 1.5 MB per second is shown in MB with one decimal.
        item.setSpeed(3 * MB / 2);
        assertEquals("1.5 MB/s", DownloadStatusText.describeSpeed(item));
        // 800 KB per second stays in KB with no decimals.
        item.setSpeed(800 * 1024);
        assertEquals("800 KB/s", DownloadStatusText.describeSpeed(item));
        // Once the status is 4, which the colour checks below treat as paused, the speed text is
        // empty.
        item.setStatusAndError(4, 0);
        assertEquals("", DownloadStatusText.describeSpeed(item));
    }

    @Test
    public void statusNamesTheStateOrTheReason() {
        assertEquals("Pending", DownloadStatusText.describeStatus(item(2, 0, 0, -1)));
        // Status 16 takes its text from the error code. 2005 and 2006 give a bare reason, while
        // 1002 and 2007 get a "Failed - " prefix.
        assertEquals("Finished", DownloadStatusText.describeStatus(item(8, 0, 1, 1)));
        assertEquals("Battery low", DownloadStatusText.describeStatus(item(16, 2005, 0, -1)));
        assertEquals("No storage access", DownloadStatusText.describeStatus(item(16, 2006, 0, -1)));
        assertEquals("Failed - The server answered with an unexpected HTTP status", DownloadStatusText.describeStatus(item(16, 1002, 0, -1)));
        assertEquals("Failed - Malformed M3U8 playlist", DownloadStatusText.describeStatus(item(16, 2007, 0, -1)));
        // A code with no text of its own, here 1234, falls back to Unknown error.
        assertEquals("Failed - Unknown error", DownloadStatusText.describeStatus(item(16, 1234, 0, -1)));
        assertEquals(R.color.downloadFinishedColor, DownloadStatusText.getStatusColor(item(8, 0, 1, 1)));
        assertEquals(R.color.downloadPausedColor, DownloadStatusText.getStatusColor(item(1, 0, 0, -1)));
        assertEquals(R.color.downloadPausedColor, DownloadStatusText.getStatusColor(item(4, 0, 0, -1)));
    }

    /**
     * Uses download id 1, which no file record in these tests refers to.
     */
    private static DownloadItem item(int status, int error, long downloaded, long size) {
        return item(1, status, error, downloaded, size);
    }

    private static DownloadItem item(long id, int status, int error, long downloaded, long size) {
        return new DownloadItem(id, status, error, "/x/video.mp4", "http://127.0.0.1/video.mp4", downloaded, size);
    }
}
