/*
 * Runs one download on the calling thread. download chooses the playlist path or the single-file
 * path, creates engines (DownloadThread objects) that report back through the DownloadState
 * methods here, waits for them, and then sets the final state. The engines list is filled by the
 * download thread and read by canPause from other threads. State 2 means running; engines see any
 * other state as a request to stop. Every failure ends in failIfActive with a numeric error code.
 */
package idm.video.free.dm.download;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.TrackData;

import idm.video.free.database.DaoRegistry;
import idm.video.free.dm.download2.ChunkDownloader;
import idm.video.free.dm.download2.ConnectionHandle;
import idm.video.free.dm.download2.DownloadState;
import idm.video.free.dm.download2.DownloadThread;
import idm.video.free.dm.download2.MultiPartDownloader;
import idm.video.free.dm.download2.NoOpThreadIdListener;
import idm.video.free.dm.download2.SingleStreamDownloader;
import idm.video.free.dm.error.DownloadException;
import idm.video.free.dm.model.ChunkInfo;
import idm.video.free.filetype.FileNameUtils;
import idm.video.free.filetype.HttpFetcher;
import idm.video.free.filetype.PlaylistFiles;
import idm.video.free.filetype.UrlUtils;
import idm.video.free.playlist.PlaylistResolver;
import idm.video.free.playlist.ResolveCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task Service runs for each download. An m3u8 URL is fetched file by file into a folder at
 * the file path, with a play_this.m3u8 that lists the files; a server that answers a range request
 * with a known size gets maxConnections ranged connections; anything else is copied in one stream.
 * Stored parts and files are continued on resume. Observers are notified once, at the end.
 */
public class PlaylistDownloadTask extends DownloadTask implements DownloadState {
    /**
     * Passed to every engine as its buffer size.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Number of slices for a ranged file, and the value given to MultiPartDownloader. Must be at
     * least 1, or the slice size division in startFile divides by zero.
     */
    private final int maxConnections;
    /**
     * Written by the download thread and iterated by canPause on other threads; the copy-on-write
     * list lets that iteration run without locking.
     */
    private final List engines = new CopyOnWriteArrayList();
    /**
     * Set by engines through markFailed from their own threads, hence volatile.
     */
    private volatile boolean failed;

    public PlaylistDownloadTask(long id, String url, String filePath, int maxConnections, Observer observer) {
        super(id, url, filePath);
        this.maxConnections = maxConnections;
        addObserver(observer);
        // running from the moment Service makes it, so the queue never starts the item twice and a
        // pause before the worker runs holds
        setState(2);
    }

    @Override
    public void download() {
        // Errors become error codes: a DownloadException keeps its own code, a malformed URL gives
        // 2008, and anything else gives 1001.
        try {
            // The path is chosen from the URL's name alone, not from what the server returns.
            if (FileNameUtils.isM3u8Name(getUrl())) {
                startPlaylist();
            } else {
                startFile();
            }
            // Both paths end here: the engines do the transfer and this thread only waits for
            // them.
            awaitEngines();
            finish();
        } catch (DownloadException e) {
            failIfActive(e.getErrorCode());
        } catch (MalformedURLException e) {
            failIfActive(2008);
        } catch (Exception e) {
            failIfActive(1001);
        }
        // Reached on every path that returns normally, success or failure, so observers get one
        // final notification.
        notifyProgressObservers();
    }

    /**
     * Pausing is possible when every engine can continue later.
     */
    @Override
    public boolean canPause() {
        // With no engines yet, the loop body never runs and pausing is allowed.
        for (Object engine : engines) {
            if (!((DownloadThread) engine).isResumable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void addDownloaded(long numBytes) {
        addProgress(numBytes);
    }

    @Override
    public boolean isStopRequested() {
        // Any state other than 2, such as one set by a pause or a stop, tells the engines to stop.
        return getState() != 2;
    }

    @Override
    public void markFailed() {
        failed = true;
    }

    @Override
    public boolean hasFailed() {
        return failed;
    }

    private void startFile() throws Exception {
        URL url = new URL(getUrl());
        HttpURLConnection probe;
        try {
            // Opens the first connection as a range request starting at byte 0; its response code
            // and length decide the strategy below.
            probe = HttpFetcher.openRange(url, 0, -1);
        } catch (IOException e) {
            // 2004 is the code DownloadItem reads as waiting for network, so a failed connect is
            // treated like lost connectivity.
            throw new DownloadException("Unable to connect to: " + url, 2004);
        }
        long size = HttpFetcher.getContentLength(probe);
        setFileSize(size);
        // A ranged download needs both a 206 answer and a positive size. Otherwise the probe
        // connection itself is handed to SingleStreamDownloader, which is why it is disconnected
        // only in this branch.
        if (probe.getResponseCode() == HttpURLConnection.HTTP_PARTIAL && size > 0) {
            probe.disconnect();
            // Stored parts mean an earlier run of this download: their saved positions are used as
            // they are, and the byte count is restored from the download record.
            List parts = DaoRegistry.getPartDao().findParts(getId());
            if (parts.isEmpty()) {
                setDownloadedBytes(0);
                // the parts write in place, so a longer file left at the path is cut first
                RandomAccessFile file = new RandomAccessFile(getFilePath(), "rw");
                file.setLength(0);
                file.close();
                // each connection fetches one slice of the file
                long chunkSize = (size + maxConnections - 1) / maxConnections;
                for (int i = 0; i < maxConnections; i++) {
                    // Each new part starts with its position at its start. The step, chunkSize
                    // times maxConnections (12 in the example), skips the slices of all other
                    // parts. Since one round already covers the file, that step lands past the
                    // file's end.
                    parts.add(new ChunkInfo(getId(), i, i * chunkSize, i * chunkSize, chunkSize, chunkSize * maxConnections));
                }
            } else {
                restoreDownloaded();
            }
            for (Object part : parts) {
                // One engine per part, new or stored; every engine gets the same path and the full
                // size.
                engines.add(new ChunkDownloader(getUrl(), getFilePath(), size, BUFFER_SIZE, this, (ChunkInfo) part, new NoOpThreadIdListener()));
            }
        } else {
            // Without range support the copy cannot be continued, so the count restarts at 0.
            setDownloadedBytes(0);
            engines.add(new SingleStreamDownloader(new ConnectionHandle(probe), getFilePath(), size, BUFFER_SIZE, this));
        }
    }

    private void startPlaylist() throws Exception {
        // Stored file records mean the playlist was already resolved and its folder and
        // play_this.m3u8 already written, so they are reused instead of fetching the playlist
        // again.
        List files = DaoRegistry.getFileDao().findFiles(getId());
        if (files.isEmpty()) {
            setDownloadedBytes(0);
            files = createFiles();
        } else {
            restoreDownloaded();
        }
        // A single engine handles every file; the download record is read fresh from the DAO and
        // passed in with the file list.
        engines.add(new MultiPartDownloader(DaoRegistry.getDownloadDao().getDownload(getId()), files, maxConnections, BUFFER_SIZE, this));
    }

    /**
     * Resolves the media playlist, makes the folder, writes play_this.m3u8 naming the files by
     * their place in the playlist, and returns one record per file.
     */
    private List createFiles() throws Exception {
        // The resolver reports through callbacks, and catcher.playlist is read right after resolve
        // returns, so the media callback must have run by then.
        PlaylistCatcher catcher = new PlaylistCatcher();
        PlaylistResolver.resolve(getUrl(), catcher);
        // A master playlist, a resolve error or no callback at all leaves playlist null, and the
        // task fails with 2007.
        if (catcher.playlist == null) {
            throw new DownloadException("Not a media playlist: " + getUrl(), 2007);
        }
        File folder = new File(getFilePath());
        folder.mkdirs();
        List files = new ArrayList();
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:").append(catcher.playlist.getTargetDuration()).append('\n');
        List tracks = catcher.playlist.getTracks();
        for (int i = 0; i < tracks.size(); i++) {
            TrackData track = (TrackData) tracks.get(i);
            // Files are named by their index, so track 0 is saved as 0.ts. The same names go into
            // play_this.m3u8, so the list points at the local files in the folder.
            String name = i + ".ts";
            String path = new File(folder, name).getAbsolutePath();
            // Each record starts with nothing downloaded, size -1 and both flags false. The track
            // URI is resolved against the playlist URL, so relative segment paths work.
            files.add(new idm.video.free.dm.model.DownloadTask(getId(), i, UrlUtils.resolveUrl(getUrl(), track.getUri()), path, 0, -1, false, false));
            // Every track adds an #EXTINF line with its duration, followed by a line with its
            // local file name.
            m3u8.append("#EXTINF:").append(track.getTrackInfo().duration).append(",\n").append(name).append('\n');
        }
        // ENDLIST marks the list as complete, so a player does not wait for more segments.
        m3u8.append("#EXT-X-ENDLIST\n");
        // Written only after every record has been built; the finally block closes the writer even
        // if write throws.
        FileWriter writer = new FileWriter(PlaylistFiles.getPlaylistFile(getFilePath()));
        try {
            writer.write(m3u8.toString());
        } finally {
            writer.close();
        }
        return files;
    }

    private void restoreDownloaded() {
        // Resumes the byte counter from the persisted total, so progress does not restart at 0.
        setDownloadedBytes(DaoRegistry.getDownloadDao().getDownload(getId()).getDownloaded());
    }

    /**
     * Waits for every engine; a stop interrupts this thread, which then stops the engines and
     * waits for them to end.
     */
    private void awaitEngines() {
        // An index loop, so an interrupted join can be retried. For example, if interrupted while
        // joining engine 1, every engine gets interrupt(), i steps back to 1, and the loop joins
        // engine 1 again and then the rest.
        for (int i = 0; i < engines.size(); i++) {
            try {
                ((DownloadThread) engines.get(i)).join();
            } catch (InterruptedException e) {
                for (Object engine : engines) {
                    ((DownloadThread) engine).interrupt();
                }
                i--;
            }
        }
    }

    /**
     * The first engine error fails the task; otherwise a task still running is finished.
     */
    private void finish() {
        // Runs only after every engine has ended; the first engine with an error decides the code,
        // even if others also failed.
        for (Object engine : engines) {
            if (((DownloadThread) engine).hasError()) {
                failIfActive(((DownloadThread) engine).getErrorCode());
                return;
            }
        }
        // A download paused or stopped in the meantime keeps that state instead of becoming
        // finished (8).
        if (getState() == 2) {
            setState(8);
        }
    }

    /**
     * Keeps the media playlist; a master playlist or an error leaves it null.
     */
    private static final class PlaylistCatcher implements ResolveCallback {
        /**
         * Set by the resolver callback and read by createFiles after resolve returns.
         */
        MediaPlaylist playlist;

        @Override
        public void onMasterPlayListResolved(String url, MasterPlaylist masterPlaylist, Object userData) {
        }

        @Override
        public void onMediaPlayListResolved(String url, MediaPlaylist mediaPlaylist, Object userData) {
            playlist = mediaPlaylist;
        }

        @Override
        public void onResolveException(String url, Exception ex, Object userData) {
        }
    }
}
