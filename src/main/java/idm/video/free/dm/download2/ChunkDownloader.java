/*
 * Downloads one striped part of a file on its own thread, writing into the shared target file with
 * RandomAccessFile. The constructor starts the thread. Each pass of run fetches the range from the
 * part's current position to the end of its window through openRangeStream, writes what readFully
 * returns, and advances the current position. When a window is complete, the offset jumps by the
 * part's step to the next window. A ProgressNotifier bound to ChunkDownloaderControl stores the
 * ChunkInfo through the part manager, and any failure goes to recordError for getResultCode.
 */
package idm.video.free.dm.download2;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadPartManager;
import idm.video.free.dm.error.DownloadException;
import idm.video.free.dm.model.ChunkInfo;
import idm.video.free.filetype.HttpFetcher;
import idm.video.free.filetype.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.concurrent.Future;

public class ChunkDownloader extends DownloadThread {

    private static final String logTag = ChunkDownloader.class.getSimpleName();

    /**
     * The part being downloaded; run changes its offset and current position, and
     * ChunkDownloaderControl.saveProgress writes it back.
     */
    ChunkInfo segment;

    /**
     * Upper bound on connection attempts for each openRangeStream call.
     */
    private long maxRetries;

    DownloadPartManager manager = DaoRegistry.getPartDao();

    private ProgressNotifier notifier;

    public ChunkDownloader(String url, String filePath, long fileSize, int bufferSize, DownloadState downloadInfo, ChunkInfo part, ThreadIdListener threadIdListener) throws MalformedURLException {
        super(url, filePath, fileSize, bufferSize, downloadInfo, threadIdListener);
        this.segment = part;
        this.maxRetries = 5L;
        // The notifier gets a control bound to this object, so its saveProgress stores this
        // segment.
        notifier = new ProgressNotifier(describeTask(), new ChunkDownloaderControl(this));
        // The thread starts from the constructor, so every field must already be set here;
        // creating an instance begins the download.
        start();
    }


    @Override
    public void run() {
        RandomAccessFile raf = null;
        try {

            // The part is registered before any bytes are fetched.
            manager.addPart(segment);

            byte[] buffer = new byte[getBufferSize()];
            raf = new RandomAccessFile(getFilePath(), "rw");

            // One pass per window: windows start at offset, offset+step, offset+2*step and so on,
            // until the offset reaches the file size or the download should stop.
            while (!(segment.getOffset() >= getTotalSize()) && shouldContinue()) {

                long pos = segment.getCurrent();
                long endPos = segment.getOffset() + segment.getLength();
                // endPos is inclusive, as HTTP ranges are: offset 0, length 100 and size 1000 give
                // 99, while a window running past the end is clamped to size-1, so offset 950 and
                // length 100 give 999.
                if (endPos < getTotalSize()) {
                    endPos--;
                } else {
                    endPos = getTotalSize() - 1L;
                }

                // Writing resumes at the current position inside the window, which may lie past
                // the offset when a part is restarted.
                raf.seek(pos);

                // The range starts at the current position, so a resumed window only fetches the
                // missing bytes.
                InputStream in = openRangeStream(pos, endPos);
                while (shouldContinue() && pos <= endPos) {

                    int num = readFully(in, buffer);

                    // connection lost: reopen the remaining range
                    while (num <= 0 && shouldContinue()) {
                        in = openRangeStream(pos, endPos);
                        num = readFully(in, buffer);
                    }
                    // Nothing is written once a stop is requested, even if bytes were read.
                    if (num > 0 && shouldContinue()) {
                        raf.write(buffer, 0, num);
                        // pos and the segment's current position advance together; saveProgress
                        // persists the segment value.
                        pos += num;
                        segment.setCurrent(num + segment.getCurrent());
                        notifier.notifyProgress();
                        recordBytes(num);
                    }
                }

                // Only a completed window moves the offset; on a stop the current position stays
                // mid-window, so a later run resumes there.
                if (shouldContinue()) {
                    long newOffset = segment.getOffset() + segment.getStep();
                    segment.setOffset(newOffset);
                    segment.setCurrent(newOffset);
                    notifier.notifyProgress();
                }

            }
        } catch (InterruptedIOException e) {
            // interrupted: stop quietly
        } catch (Exception e) {

            e.getMessage();
            recordError(e);

        } finally {

            // Stopping the notifier and closing the file and connection happen on every exit path,
            // including a failure.
            notifier.stop();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }

            disconnect();

        }
    }

    @Override
    public final boolean isResumable() {
        // A part always goes on from its saved position.
        return true;
    }


    @Override
    public final int getResultCode() {
        // A DownloadException keeps its own code; any other IOException maps to 1001, and anything
        // else, or no error, maps to 1008.
        return getError() instanceof DownloadException ? ((DownloadException) getError()).getErrorCode() :
                (getError() instanceof IOException ? 1001 : 1008);
    }


    /**
     * Tries up to maxRetries times to open a ranged connection, dropping the previous one first;
     * an IOException or a response code of -1 counts as a failed attempt. A reply other than 206
     * fails at once with 1002, because a full 200 reply would start at byte 0 instead of at
     * offset.
     */
    private InputStream openRangeStream(long offset, long endPos) throws Exception {
        int attempts = 0;

        while (attempts < maxRetries && shouldContinue() && NetworkUtils.isSyncAllowed()) {
            attempts++;

            try {

                disconnect();

                Future<HttpURLConnection> connFuture = HttpFetcher.fetchRangeAsync(getUrl(), offset, endPos);
                ConnectionHandle handle = new ConnectionHandle(HttpFetcher.getConnection(connFuture));
                setConnectionHandle(handle);

                HttpURLConnection conn = handle.getConnection();
                // a response code of -1 means no valid response; retry
                if (conn.getResponseCode() != -1) {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // Marks the thread aborted if it has not yet recorded any bytes.
                        abortIfNotStarted();
                        throw new DownloadException("Invalid code received for URL: " + getUrl() + ", code: " + conn.getResponseCode(), 1002);
                    } else
                        return conn.getInputStream();
                }
            } catch (IOException e) {
                // retry
            }
        }

        // Reached when attempts run out or sync is not allowed. It throws 2004 while the download
        // should continue or a stop is requested; otherwise it throws InterruptedIOException,
        // which run catches as a quiet stop.
        if (shouldContinue() || this.isStopped()) {
            throw new DownloadException("Unable to connect to: " + getUrl(), 2004);
        } else {
            throw new InterruptedIOException();
        }
    }

    private String describeTask() {
        return "Download: " + segment.getId();
    }
}
