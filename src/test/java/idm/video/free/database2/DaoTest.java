/*
 * Writes download records, part and file progress, bookmarks and history through the DAOs that
 * DaoRegistry hands out, then reads them back through TestDevice.reload. Other tests check the
 * rules the DAOs apply: one entry per URL, history kept to the browserHistorySize setting,
 * bookmark icons kept as files, and when a download may resume. The last test checks
 * DownloadItem's state tests on their own, without a DAO.
 */
package idm.video.free.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import idm.video.free.TestDevice;
import idm.video.free.database.DaoRegistry;
import idm.video.free.dm.model.ChunkInfo;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.model.DownloadTask;
import idm.video.free.model.Bookmark;
import idm.video.free.model.HistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Download records, bookmarks and history through the DAOs DaoRegistry builds, read back from
 * database.db by fresh DAOs once the write queues have run.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void downloadRecordIsReadBackAfterReload() throws Exception {
        DownloadDao dao = DaoRegistry.getDownloadDao();
        DownloadItem item = new DownloadItem("/sdcard/video.mp4", "http://127.0.0.1/video.mp4");
        dao.addDownload(item);
        // Status and error code are set in one call; read back, both must be unchanged.
        dao.updateStatusAndError(item.getId(), 16, 2004);
        dao.updateSize(item.getId(), 5000);
        dao.updateDownloaded(item.getId(), 1200);

        // Reading through the reloaded DAO shows that every update reached storage, not just the
        // in-memory item.
        DownloadItem read = TestDevice.reload(dao).getDownload(item.getId());
        assertEquals("/sdcard/video.mp4", read.getPath());
        assertEquals("http://127.0.0.1/video.mp4", read.getUrl());
        assertEquals(16, read.getStatus());
        assertEquals(2004, read.getErrorCode());
        assertEquals(5000, read.getSize());
        assertEquals(1200, read.getDownloaded());
    }

    @Test
    public void bookmarkIsAddedWithItsIconFoundByUrlAndRemovedWithIt() throws Exception {
        BookmarkDao dao = DaoRegistry.getBookmarkDao();
        String url = "http://127.0.0.1/page.html";
        // as AddBookmarkClickListener makes it
        String iconName = Integer.toString(url.hashCode());
        // The 16 by 16 bitmap is saved under the icon name, so the read-back checks both the
        // icon's width and its file.
        dao.addBookmark(new Bookmark("A page", url, iconName, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

        Bookmark read = TestDevice.reload(dao).findByUrl(url);
        assertEquals("A page", read.getName());
        assertEquals(16, read.getIcon().getWidth());
        // The icon lives in the app's files folder as the icon name plus .png.
        File icon = TestDevice.app().getFileStreamPath(iconName + ".png");
        assertTrue(icon.exists());

        // Removal looks up the stored bookmark first and must delete both the row and the icon
        // file.
        dao.removeBookmark(dao.findByUrl(url));
        assertNull(dao.findByUrl(url));
        // Also null from a fresh DAO, so the removal reached storage and not only memory.
        assertNull(TestDevice.reload(dao).findByUrl(url));
        assertFalse(icon.exists());
    }

    @Test
    public void historyIsRecordedRenamedPrunedToTheSettingAndCleared() throws Exception {
        HistoryDao dao = DaoRegistry.getHistoryDao();
        for (int i = 1; i <= 3; i++) {
            dao.addHistory(new HistoryItem("http://127.0.0.1/" + i));
        }
        // the title changes while the page loads
        dao.renameHistory("http://127.0.0.1/3", "Loading");
        // Only the latest title counts; a visit with no rename keeps its URL as its name, as the
        // check on the fourth URL shows.
        dao.renameHistory("http://127.0.0.1/3", "Three");

        // Set before reloading, so the fresh DAO works with a limit of 2.
        setHistorySize("2");
        try {
            HistoryDao limited = TestDevice.reload(dao);
            // With a limit of 2, adding a fourth visit leaves only the two newest: the renamed
            // third and the fourth.
            limited.addHistory(new HistoryItem("http://127.0.0.1/4"));
            List names = names(TestDevice.reload(limited).getHistory());
            assertEquals(2, names.size());
            assertTrue(names.contains("Three"));
            assertTrue(names.contains("http://127.0.0.1/4"));

            limited.clearHistory();
            assertTrue(TestDevice.reload(limited).getHistory().isEmpty());
        } finally {
            // Put back in finally so the default of 250 returns even when an assertion fails.
            setHistorySize("250");
        }
    }

    @Test
    public void aUrlAlreadyStoredIsNotAddedAgain() throws Exception {
        HistoryDao history = DaoRegistry.getHistoryDao();
        history.addHistory(new HistoryItem("http://127.0.0.1/again"));
        // The second add of the same URL is ignored, so the count stays at 1.
        history.addHistory(new HistoryItem("http://127.0.0.1/again"));
        assertEquals(1, count(names(TestDevice.reload(history).getHistory()), "http://127.0.0.1/again"));

        BookmarkDao bookmarks = DaoRegistry.getBookmarkDao();
        bookmarks.addBookmark(new Bookmark("First", "http://127.0.0.1/twice", "twice", null));
        bookmarks.addBookmark(new Bookmark("Second", "http://127.0.0.1/twice", "twice", null));
        // The first bookmark for a URL wins; the second, with another name, is dropped.
        assertEquals("First", TestDevice.reload(bookmarks).findByUrl("http://127.0.0.1/twice").getName());
        assertEquals(1, TestDevice.reload(bookmarks).getBookmarks().size());
    }

    @Test
    public void progressOfPartsAndFilesIsSavedByTheirKeys() throws Exception {
        DownloadItem item = new DownloadItem("/sdcard/parts.mp4", "http://127.0.0.1/parts.mp4");
        DaoRegistry.getDownloadDao().addDownload(item);

        DownloadPartManager parts = DaoRegistry.getPartDao();
        parts.addPart(new ChunkInfo(item.getId(), 0, 0, 0, 1000, 2000));
        // Read back to get the stored part, whose progress is then changed and saved through
        // updateChunk.
        ChunkInfo part = (ChunkInfo) parts.findParts(item.getId()).get(0);
        part.setCurrent(500);
        parts.updateChunk(part);
        assertEquals(500, ((ChunkInfo) TestDevice.reload(parts).findParts(item.getId()).get(0)).getCurrent());

        DownloadFileManager files = DaoRegistry.getFileDao();
        files.addFile(new DownloadTask(item.getId(), 0, "http://127.0.0.1/0.ts", "/sdcard/parts/0.ts", 0, 900, true, false));
        DownloadTask file = (DownloadTask) files.findFiles(item.getId()).get(0);
        file.setDownloaded(700);
        // Progress and the finished flag are saved by separate calls, and each call is needed for
        // its own field to survive the reload.
        files.updateDownloaded(file);
        file.markFinished();
        files.updateFinished(file);
        DownloadTask read = (DownloadTask) TestDevice.reload(files).findFiles(item.getId()).get(0);
        assertEquals(700, read.getDownloaded());
        assertTrue(read.isFinished());
    }

    /**
     * canResume tells whether a download that was running can be queued again.
     */
    @Test
    public void canResumeWhenNothingIsDownloadedOrTheRestCanBeFetched() {
        DownloadDao dao = DaoRegistry.getDownloadDao();
        DownloadItem item = new DownloadItem("/sdcard/rule.mp4", "http://127.0.0.1/rule.mp4");
        dao.addDownload(item);
        // A new record with nothing downloaded can resume.
        assertTrue(dao.canResume(dao.getDownload(item.getId())));

        dao.updateDownloaded(item.getId(), 100);
        // Once 100 bytes are counted and there are no file or part records, it can no longer
        // resume.
        assertFalse(dao.canResume(dao.getDownload(item.getId())));

        DownloadTask file = new DownloadTask(item.getId(), 0, "http://127.0.0.1/0.ts", "/sdcard/rule/0.ts", 100, 900, false, false);
        DaoRegistry.getFileDao().addFile(file);
        // A file record that does not allow resuming keeps it blocked.
        assertFalse(dao.canResume(dao.getDownload(item.getId())));
        file.setResumable(true);
        DaoRegistry.getFileDao().updateResumeAllowed(file);
        // Storing the file's resume flag as allowed makes the download resumable.
        assertTrue(dao.canResume(dao.getDownload(item.getId())));
        file.setResumable(false);
        file.setDownloaded(0);
        assertTrue(dao.canResume(dao.getDownload(item.getId())));
        file.markFinished();
        DaoRegistry.getFileDao().updateFinished(file);
        assertTrue(dao.canResume(dao.getDownload(item.getId())));
        DaoRegistry.getFileDao().removeFile(item.getId());

        // With the file records gone, adding this part record is enough for canResume to answer
        // true.
        DaoRegistry.getPartDao().addPart(new ChunkInfo(item.getId(), 0, 0, 100, 1000, 1000));
        assertTrue(dao.canResume(dao.getDownload(item.getId())));
        dao.removeDownload(item.getId());
    }

    /**
     * The state tests Service and its helpers branch on.
     */
    @Test
    public void downloadStatesAndErrorCodes() {
        DownloadItem item = new DownloadItem("/sdcard/state.mp4", "http://127.0.0.1/state.mp4");
        // A new item starts queued, pending and with an unknown size.
        assertTrue(item.isQueued() && item.isPending() && item.isSizeUnknown());

        item.stopWithState(2, 0);
        assertTrue(item.isRunning() && item.isActive() && !item.isQueued());
        item.stopWithState(4, 0);
        assertTrue(item.isPaused() && !item.isStoppedOrFailed());
        item.stopWithState(8, 1000);
        assertTrue(item.isFinished() && !item.isRunning());

        // Under state 16 the error code picks the case: 1000 is a plain stop, 2004 and 2000 are
        // restorable failures, and only 2004 also waits for the network.
        item.stopWithState(16, 1000);
        assertTrue(item.isStoppedOrFailed() && item.isStopped() && !item.isFailed() && !item.isRestorable());
        item.stopWithState(16, 2004);
        assertTrue(item.isFailed() && item.isWaitingForNetwork() && item.isWaitingForConnection() && item.isRestorable());
        item.stopWithState(16, 2000);
        assertTrue(item.isRestorable() && !item.isWaitingForNetwork());
        item.stopWithState(16, 2005);
        // 2005 counts as battery low and ready to start but not restorable; 2006 is a failure
        // without storage access.
        assertTrue(item.isBatteryLow() && item.isReadyToStart() && !item.isRestorable());
        item.stopWithState(16, 2006);
        assertTrue(item.hasNoStorageAccess() && item.isFailed() && !item.isBatteryLow());
    }

    private static void setHistorySize(String size) {
        // Stored as text, the type in which the history size preference is kept.
        PreferenceManager.getDefaultSharedPreferences(TestDevice.app()).edit().putString("browserHistorySize", size).commit();
    }

    private static List names(List history) {
        List names = new ArrayList();
        for (Object item : history) {
            // Titles in the order getHistory returns them; an unrenamed visit's title is its URL.
            names.add(((HistoryItem) item).getName());
        }
        return names;
    }

    private static int count(List names, String name) {
        int count = 0;
        for (Object each : names) {
            count += name.equals(each) ? 1 : 0;
        }
        return count;
    }
}
