/*
 * Holds one download's id, URL, path, size, byte count, state and error code, writes each change
 * through to the download DAO, and runs the subclass's download() on its own ConnectionWatchdog
 * thread. start() launches that thread, stop() or stopWithState() record a new state and interrupt
 * it, and awaitFinish() joins it. During the transfer a subclass reports bytes through addProgress
 * and alerts Observable listeners through notifyProgressObservers. Every accessor except
 * awaitFinish shares the object's monitor.
 */
package idm.video.free.dm.download;

import android.os.SystemClock;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadDao;

import java.util.Observable;

public abstract class DownloadTask extends Observable {
    private static final String tag = DownloadTask.class.getSimpleName();
    private long downloadedBytes = 0;
    /**
     * -1 marks an unknown size: isSizeUnknown tests for it, and addProgress skips its clamp while
     * it holds.
     */
    private long fileSize = -1;
    private long id;
    /**
     * Together with lastSpeedTime this is the start of the current speed window; lastUpdateTime is
     * the time of the last stored progress.
     */
    private long lastReportedBytes = 0;
    private long lastSpeedTime = SystemClock.elapsedRealtime();
    private long lastUpdateTime = SystemClock.elapsedRealtime();
    private String url;
    private String filePath;
    private DownloadDao storage = DaoRegistry.getDownloadDao();
    /**
     * One thread per task, built with the task, so start() can succeed only once; a second call
     * throws IllegalThreadStateException.
     */
    private Thread worker = new ConnectionWatchdog(this);
    private int state = 1;
    /**
     * 1000 is also the code setState writes, so a plain state change resets the error to this
     * value.
     */
    private int errorCode = 1000;

    public abstract void download();

    public abstract boolean canPause();

    public DownloadTask(long id, String url, String filePath) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
    }

    public final synchronized void start() {
        this.worker.start();
    }

    public final synchronized void stop() throws InterruptedException {
        stopWithState(16, 0);
    }

    /**
     * The state is recorded before the interrupt, so once the worker reacts, getState already
     * returns the new value.
     */
    public final synchronized void stopWithState(int newState, int newErrorCode) throws InterruptedException {
        updateState(newState, newErrorCode);
        this.worker.interrupt();
    }

    /**
     * Not synchronized: joining while holding the monitor would block the worker's own
     * synchronized calls such as addProgress, and neither thread could proceed.
     */
    public final void awaitFinish() throws InterruptedException {
        this.worker.join();
    }

    public final synchronized long getId() {
        return this.id;
    }

    public final synchronized String getUrl() {
        return this.url;
    }

    public final synchronized String getFilePath() {
        return this.filePath;
    }

    public final synchronized void setFilePath(String filePath) {
        this.filePath = filePath;
        this.storage.updatePath(this.id, filePath);
    }

    public final synchronized boolean isSizeUnknown() {
        return this.fileSize == -1;
    }

    private synchronized boolean hasKnownSize() {
        return !isSizeUnknown();
    }

    public final synchronized long getFileSize() {
        return this.fileSize;
    }

    public final synchronized void setFileSize(long fileSize) {
        this.fileSize = fileSize;
        this.storage.updateSize(this.id, fileSize);
    }

    public final synchronized long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    /**
     * Also moves the speed window's start to this point, so for example resuming at 5,000,000
     * bytes doesn't count those bytes as speed.
     */
    public final synchronized void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        this.lastReportedBytes = downloadedBytes;
        this.lastUpdateTime = SystemClock.elapsedRealtime();
        this.lastSpeedTime = SystemClock.elapsedRealtime();
        this.storage.updateDownloaded(this.id, downloadedBytes);
    }

    public final synchronized int getState() {
        return this.state;
    }

    public final synchronized int getErrorCode() {
        return this.errorCode;
    }

    public final synchronized boolean isFinished() {
        return this.state == 8;
    }

    public final synchronized boolean isDoneOrFailed() {
        return this.state == 8 || this.state == 16;
    }

    public final synchronized boolean isConnectionLost() {
        // Holds when the task was stopped with 2004, as ConnectionWatchdog does.
        return this.state == 16 && this.errorCode == 2004;
    }

    protected final synchronized void setState(int newState) {
        updateState(newState, 1000);
    }

    private synchronized void updateState(int newState, int newErrorCode) {
        this.state = newState;
        this.errorCode = newErrorCode;
        this.storage.updateStatusAndError(this.id, newState, newErrorCode);
    }

    /**
     * Only the first stop keeps its code: once the state is 16, later calls change nothing,
     * whereas stopWithState always overwrites.
     */
    protected final synchronized void stopWithError(int newErrorCode) {
        if (this.state != 16) {
            updateState(16, newErrorCode);
        }
    }

    /**
     * Does nothing while the state is 4; otherwise behaves like stopWithError.
     */
    protected final synchronized void failIfActive(int newErrorCode) {
        if (getState() != 4) {
            stopWithError(newErrorCode);
        }
    }

    // Stores progress at most every 500 ms; speed is measured over windows of up to 10 s.
    protected final synchronized void addProgress(long bytes) {
        double rate;
        this.downloadedBytes += bytes;
        // With a known size of 1000, adding 300 to 900 gives 1200, which is cut back to 1000; with
        // size -1 the first test is always true but hasKnownSize blocks the clamp.
        if (this.downloadedBytes > this.fileSize && hasKnownSize()) {
            StringBuilder sb = new StringBuilder("!!!!! downloaded is greater then file size !!!!! ");
            sb.append(this.downloadedBytes);
            sb.append(" > ");
            sb.append(this.fileSize);
            this.downloadedBytes = this.fileSize;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Reaching the exact size forces a store even inside the 500 ms gap, so the final count is
        // always written.
        if (this.downloadedBytes == this.fileSize || elapsedRealtime - this.lastUpdateTime >= 500) {
            this.storage.updateDownloaded(this.id, this.downloadedBytes);
            long bytesDelta = this.downloadedBytes - this.lastReportedBytes;
            long timeDelta = elapsedRealtime - this.lastSpeedTime;
            long speed;
            // Example: window start 0 ms with 0 bytes, now 2000 ms with 1,000,000 bytes gives
            // 1,000,000 / 2000 × 1000 = 500,000 bytes per second.
            if (timeDelta > 0) {
                rate = bytesDelta;
                rate /= timeDelta;
                rate *= 1000.0d;
            } else {
                rate = 0.0d;
            }
            speed = (long) rate;
            this.storage.setSpeedInMemory(this.id, speed);
            this.lastUpdateTime = elapsedRealtime;
            // The baseline moves only after 10 s, so stores in between measure from the same
            // start.
            if (elapsedRealtime - this.lastSpeedTime >= 10000) {
                this.lastReportedBytes = this.downloadedBytes;
                this.lastSpeedTime = elapsedRealtime;
            }
        }
    }

    protected final synchronized void notifyProgressObservers() {
        StringBuilder sb = new StringBuilder("Notifying observers for download: ");
        sb.append(getId());
        sb.append(", file: ");
        sb.append(getFilePath());
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }
}
