/*
 * Base thread for the downloaders: it holds the URL, target path, size, buffer size, the current
 * connection handle and the stored error. Subclasses loop while shouldContinue is true, read with
 * readFully and report bytes through recordBytes, which updates the shared DownloadState.
 * recordError stores the exception and marks the whole state failed, which makes shouldContinue
 * false for every thread sharing that state. interrupt also drops the connection, so a blocked
 * read returns.
 */
package idm.video.free.dm.download2;

import idm.video.free.dm.error.DownloadException;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public abstract class DownloadThread extends Thread {
    private static final String logTag = DownloadThread.class.getSimpleName();

    /**
     * Listener for subclasses that need no progress callbacks.
     */
    protected static ProgressListener defaultProgressListener = new NoOpProgressListener();


    private URL url;
    private String filePath;
    private long totalSize;
    private int bufferSize;

    private DownloadState state;
    private ThreadIdListener threadIdListener;

    private Exception error;
    /**
     * Becomes true with the first recorded bytes; after that abortIfNotStarted does nothing.
     */
    private boolean started = false;
    private boolean aborted = false;

    /**
     * Latches an interrupt: Thread.interrupted clears the flag, so the value is kept here to stay
     * visible on later checks.
     */
    private boolean interruptRequested = false;

    private ConnectionHandle connectionHandle;

    public DownloadThread(String urlString, String filePath, long totalSize, int bufferSize, DownloadState downloadState, ThreadIdListener threadIdListener) throws MalformedURLException {
        // this thread's own flag, so an interrupt of the constructing thread stays with it
        this.interruptRequested = isInterrupted();

        this.url = new URL(urlString);
        this.filePath = filePath;
        this.totalSize = totalSize;
        this.bufferSize = bufferSize;
        this.state = downloadState;
        this.threadIdListener = threadIdListener;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Closing the connection unblocks a thread waiting in a socket read, which the interrupt
        // alone may not do.
        disconnect();
    }

    public final URL getUrl() {
        return url;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final boolean isAborted() {
        return aborted;
    }

    public boolean hasError() {
        return error != null;
    }


    public abstract boolean isResumable();


    public final int getErrorCode() {
        // Returns 1000 when no error is stored, else the subclass mapping.
        return hasError() ? getResultCode() : 1000;
    }

    protected abstract int getResultCode();

    /**
     * Synchronized with disconnect, so an interrupt from another thread acts on the current
     * handle.
     */
    protected final synchronized void setConnectionHandle(ConnectionHandle connectionHandle) {
        this.connectionHandle = connectionHandle;
    }

    protected final synchronized HttpURLConnection getConnection() {
        return connectionHandle.getConnection();
    }

    protected final synchronized void disconnect() {
        if (connectionHandle != null) connectionHandle.disconnect();
    }

    protected void recordError(Exception e) {
        this.error = e;
        state.markFailed();
    }

    protected final Exception getError() {
        return error;
    }

    protected final boolean isStopped() {
        return state.isStopRequested();
    }

    protected final void recordBytes(long num) {
        state.addDownloaded(num);
        // The thread id is reported once, with the first bytes, and never after an abort.
        if (!started && !aborted) {
            threadIdListener.onThreadId(currentThread().getId());
            started = true;
        }
    }

    protected final void abortIfNotStarted() {
        if (!started) {
            aborted = true;
        }
    }

    protected boolean shouldContinue() {
        // Reads and clears the thread's interrupt status only until an interrupt has been seen.
        if (!interruptRequested) interruptRequested = interrupted();
        // Continues only while not interrupted, no engine has failed, and the state equals 2.
        return !interruptRequested && !state.hasFailed() && state.getState() == 2;
    }

    /**
     * Copies chunks until readFully returns 0 or -1 or the download stops, reporting each chunk to
     * the listener. A read error (-1) or a stop request ends in DownloadException 2000; an end of
     * stream or any other stop returns normally.
     */
    protected final void transferTo(InputStream in, RandomAccessFile out, ProgressListener progressListener) throws Exception {

        byte[] buffer = new byte[bufferSize];
        int num = readFully(in, buffer);

        while (num > 0 && shouldContinue()) {
            out.write(buffer, 0, num);
            progressListener.onProgress(num);
            recordBytes(num);
            num = readFully(in, buffer);
        }
        if (num == -1 || isStopped()) {
            throw new DownloadException("Connection lost: " + url, 2000);
        }
    }


    /**
     * Fills the buffer as far as possible; returns the number of bytes read, or -1 on a read error.
     */
    protected final int readFully(InputStream in, byte[] b) {
        int readSize = 0;
        try {

            // Short reads are combined until the buffer is full: with an 8192-byte buffer and
            // reads of 3000, 3000 and 2192 it returns 8192. If the stream ends after 3000 bytes it
            // returns 3000, and 0 means the stream ended or the download stopped before any byte
            // arrived.
            while (shouldContinue() && readSize < b.length) {

                int num = in.read(b, readSize, b.length - readSize);

                if (num <= 0) {
                    break;
                }
                readSize += num;
            }
            return readSize;
        } catch (SocketTimeoutException e) {
            // read timed out
        } catch (IOException e) {
            // read failed
        }

        return -1;
    }


    protected final int getBufferSize() {
        return bufferSize;
    }


}
