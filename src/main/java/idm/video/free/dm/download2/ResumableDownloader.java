/*
 * Downloads one file task, resuming from its stored downloaded count; run is executed by the
 * thread pool it is submitted to. run opens a connection from the downloaded offset and records
 * whether the server answered 206. If the size is unknown it takes the Content-Length. It then
 * copies with reconnects through copyStream when the task is resumable with a known size, or does
 * a single transferTo otherwise. Progress lives in the task and is stored through
 * ResumableDownloaderControl. An error marks the shared state failed, reports to the failure
 * listener and shuts the executor down.
 */
package idm.video.free.dm.download2;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.dm.error.DownloadException;
import idm.video.free.dm.model.DownloadTask;
import idm.video.free.filetype.HttpFetcher;
import idm.video.free.filetype.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ResumableDownloader extends DownloadThread {
    private static final String logTag = ResumableDownloader.class.getSimpleName();


    /**
     * Held weakly; recordError shuts it down to stop the sibling tasks.
     */
    private WeakReference<ExecutorService> executorRef;

    private long retryLimit;

    DownloadTask task;
    /**
     * Used both here and by ResumableDownloaderControl to store the task.
     */
    DownloadFileManager manager = DaoRegistry.getFileDao();

    private FailureListener failureListener;
    private ProgressNotifier notifier;

    public ResumableDownloader(ExecutorService executor, DownloadTask task, int bufferSize, long retryLimit, DownloadState downloadState, ThreadIdListener threadIdListener, FailureListener failureListener) throws MalformedURLException {
        super(task.getUrl(), task.getFilePath(), task.getTotalSize(), bufferSize, downloadState, threadIdListener);
        this.executorRef = new WeakReference<>(executor);
        this.task = task;
        this.retryLimit = retryLimit;
        this.failureListener = failureListener;
        notifier = new ProgressNotifier(describeTask(), new ResumableDownloaderControl(this));
    }

    @Override
    public void run() {
        RandomAccessFile raf = null;

        try {
            // A finished file is skipped when the download resumes.
            if (shouldContinue() && !task.isFinished()) {

                // A partly downloaded file can go on only if the server allows ranges and the size
                // is known; otherwise it fails with 1008 instead of starting over.
                if (task.getDownloaded() > 0L && !canResume()) {
                    failResumeUnsupported();
                } else {

                    ConnectionStream response = openConnection(task.getDownloaded());
                    HttpURLConnection connection = response.connection;

                    boolean partial = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    // Updates the stored flag only when it differs from the reply: true for 206,
                    // false for 200.
                    if (task.isResumable() ^ partial) {

                        task.setResumable(partial);
                        manager.updateResumeAllowed(task);
                    }

                    // The size is taken from Content-Length only while it is not known.
                    boolean needUpdateSize = !task.isSizeKnown();
                    if (needUpdateSize && HttpFetcher.hasContentLength(connection)) {
                        task.setTotalSize(HttpFetcher.getContentLength(connection));
                        manager.updateSize(task);
                    }

                    // Checked again, since the reply may have just cleared the resumable flag or
                    // left the size unknown.
                    if (task.getDownloaded() > 0L && !canResume()) {
                        failResumeUnsupported();
                    } else {

                        raf = new RandomAccessFile(task.getFilePath(), "rw");

                        // Seeks to the downloaded count, which is 0 for a fresh file.
                        raf.seek(task.getDownloaded());
                        if (canResume()) {
                            copyStream(response.stream, raf);
                        } else {
                            // Without resume support the stream is copied once, and progress still
                            // goes into the task through advanceOffset.
                            ResumableProgressListener progressListener = new ResumableProgressListener(this);
                            transferTo(response.stream, raf, progressListener);
                            if (shouldContinue()) {
                                finishDownload();
                                // A finished download with no bytes counts as an error, code 2009.
                                if (task.getDownloaded() == 0)
                                    throw new DownloadException(2009);
                            }
                        }
                    }
                }
            }

        } catch (InterruptedIOException e) {
            // interrupted: stop quietly
        } catch (Exception e) {
            e.getMessage();
            recordError(e);

        } finally {

            notifier.stop();
            disconnect();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }

        }
    }


    @Override
    public final boolean isResumable() {
        // A task with nothing downloaded can always start over.
        return canResume() || task.getDownloaded() == 0;
    }


    @Override
    public final int getResultCode() {

        return getError() instanceof DownloadException ? ((DownloadException) getError()).getErrorCode() :
                (getError() instanceof IOException ? 1001 : 1008);
    }


    @Override
    protected final void recordError(Exception e) {
        super.recordError(e);

        // The listener is told before the pool is shut down.
        failureListener.onFailure(this);

        ExecutorService executor = executorRef.get();
        executor.shutdownNow();
    }


    private void failResumeUnsupported() {
        recordError(new DownloadException(1008));
    }


    private boolean canResume() {
        return task.isResumable() && task.isSizeKnown();
    }


    /**
     * Reads until the downloaded count reaches the total size, reopening from the current count
     * after an empty read; a reply other than 206 there fails with 1008. The download is marked
     * finished only when the counts match exactly, so a stop leaves it unfinished for a later
     * resume.
     */
    private void copyStream(InputStream in, RandomAccessFile out) throws Exception {

        byte[] buffer = new byte[getBufferSize()];
        while (shouldContinue() && task.getDownloaded() < task.getTotalSize()) {
            int num = readFully(in, buffer);

            // connection lost: reconnect from the current offset; a full 200 reply would write the
            // file from byte 0 at this offset
            while (num <= 0 && shouldContinue()) {

                ConnectionStream reconnected = openConnection(task.getDownloaded());
                if (reconnected.connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new DownloadException(1008);
                }
                in = reconnected.stream;
                num = readFully(in, buffer);
            }
            if (num > 0 && shouldContinue()) {
                out.write(buffer, 0, num);
                advanceOffset(num);
                recordBytes(num);
            }
        }

        if (task.getDownloaded() == task.getTotalSize()) {
            finishDownload();
        }
    }


    /**
     * Makes up to retryLimit attempts, and each new connection replaces and drops the previous
     * one. An IOException or a code of -1 leads to a retry. 206 and 200 are accepted, and any
     * other code fails at once with 1002. Accepting 200 lets run notice a server that ignores the
     * range.
     */
    private ConnectionStream openConnection(long offset) throws Exception {
        int attempts = 0;

        while (attempts < retryLimit && shouldContinue() && NetworkUtils.isSyncAllowed()) {
            attempts++;
            try {

                Future<HttpURLConnection> connFuture = HttpFetcher.fetchRangeAsync(getUrl(), offset);
                HttpURLConnection conn = HttpFetcher.getConnection(connFuture);
                ConnectionHandle handle = new ConnectionHandle(conn);
                // the connection before this one is dropped, and this one on exit
                disconnect();
                setConnectionHandle(handle);

                conn = handle.getConnection();
                // a response code of -1 means no valid response; retry
                if (conn.getResponseCode() != -1) {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new DownloadException("Invalid code received for URL: " + getUrl() + ", code: " + conn.getResponseCode(), 1002);
                    } else
                        return new ConnectionStream(conn);
                }
            } catch (IOException e) {
                // retry
            }
        }

        // When attempts run out, this throws 2004 while running or on a stop request; otherwise it
        // throws an InterruptedIOException, which run swallows.
        if (shouldContinue() || this.isStopped()) {
            throw new DownloadException("Unable to connect to: " + getUrl(), 2004);
        } else {
            throw new InterruptedIOException();
        }
    }

    private void finishDownload() {
        task.markFinished();
        manager.updateFinished(task);
    }


    final void advanceOffset(long num) {
        // Both copy paths count bytes here, so task.getDownloaded is the offset for the next seek
        // or range request.
        task.setDownloaded(task.getDownloaded() + num);
        notifier.notifyProgress();
    }

    final private String describeTask() {
        return "Download: " + task.getName();
    }
}
