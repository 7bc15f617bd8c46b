/*
 * A mutable snapshot of one download. The status and error code together decide every is... query,
 * and several getters are other names for the same field. Changes made here stay in this object
 * until the DAO is told.
 */
package idm.video.free.dm.model;

import idm.video.free.filetype.FileUtils;

/**
 * One download record, a row of the download table. Status: 1 queued, 2 running, 4 paused,
 * 8 finished, 16 stopped or failed with an error code (0 and 1000 mean none). The speed is kept
 * in memory only.
 */
public class DownloadItem {
    private long id;
    private int status;
    private int errorCode;
    private String path;
    private String url;
    /**
     * Bytes written so far; both getDownloaded and getDownloadedBytes return it.
     */
    private long downloaded;
    /**
     * -1 means the size is unknown.
     */
    private long size;
    /**
     * Not a constructor argument, so a new item starts at 0; only copy() and setSpeed set it.
     */
    private long speed;

    public DownloadItem(long id, int status, int errorCode, String path, String url, long downloaded, long size) {
        this.id = id;
        this.status = status;
        this.errorCode = errorCode;
        this.path = path;
        this.url = url;
        this.downloaded = downloaded;
        this.size = size;
    }

    /**
     * A new download: queued, nothing downloaded, size unknown. The DAO sets the id.
     */
    public DownloadItem(String path, String url) {
        // Status 1 and size -1 make isQueued and isSizeUnknown true together.
        this(0, 1, 0, path, url, 0, -1);
    }

    public final DownloadItem copy() {
        // The constructor does not take the speed, so it is set on the copy afterwards; without
        // this the copy would show 0.
        DownloadItem copy = new DownloadItem(id, status, errorCode, path, url, downloaded, size);
        copy.speed = speed;
        return copy;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getPath() {
        return path;
    }

    public final String getFilePath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getUrl() {
        return url;
    }

    public final String getName() {
        // Derived from the path on every call, so setPath also changes the name.
        return FileUtils.getFileName(path);
    }

    public final long getDownloaded() {
        return downloaded;
    }

    public final long getDownloadedBytes() {
        return downloaded;
    }

    public final void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public final long getSize() {
        return size;
    }

    public final long getFileSize() {
        return size;
    }

    public final long getTotalBytes() {
        return size;
    }

    public final long getTotalSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final boolean isSizeUnknown() {
        // Only exactly -1 counts as unknown; 0 or any other negative value counts as a known size.
        return size == -1;
    }

    public final boolean isIndeterminate() {
        return isSizeUnknown();
    }

    public final int getStatus() {
        return status;
    }

    public final int getState() {
        return status;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * Both values are set in one call. The error code matters only together with status 16 in the
     * queries below.
     */
    public final void setStatusAndError(int status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    /**
     * Changes this copy only; the DAO is updated separately.
     */
    public final void stopWithState(int status, int errorCode) {
        setStatusAndError(status, errorCode);
    }

    /**
     * The download speed in bytes per second.
     */
    public final void setSpeed(long speed) {
        this.speed = speed;
    }

    public final long getSpeed() {
        return speed;
    }

    public final boolean isQueued() {
        return status == 1;
    }

    public final boolean isPending() {
        return isQueued();
    }

    public final boolean isRunning() {
        return status == 2;
    }

    public final boolean isActive() {
        return isRunning();
    }

    public final boolean isPaused() {
        return status == 4;
    }

    public final boolean isFinished() {
        return status == 8;
    }

    public final boolean isStoppedOrFailed() {
        return status == 16;
    }

    /**
     * Stopped without an error.
     */
    public final boolean isStopped() {
        // For example, status 16 with code 1000 is stopped, while status 16 with 2004 is failed
        // and also waiting for network.
        return status == 16 && (errorCode == 0 || errorCode == 1000);
    }

    public final boolean isFailed() {
        // Any status-16 code other than 0 and 1000 counts as failed, including 2004, 2005 and
        // 2006, which the queries below single out.
        return status == 16 && !isStopped();
    }

    public final boolean isWaitingForNetwork() {
        // 2004 is also the code PlaylistDownloadTask uses when it cannot connect.
        return status == 16 && errorCode == 2004;
    }

    public final boolean isWaitingForConnection() {
        return isWaitingForNetwork();
    }

    public final boolean isBatteryLow() {
        return status == 16 && errorCode == 2005;
    }

    public final boolean isReadyToStart() {
        // The same test as isBatteryLow: status 16 with code 2005, and nothing else.
        return isBatteryLow();
    }

    public final boolean hasNoStorageAccess() {
        return status == 16 && errorCode == 2006;
    }

    /**
     * Lost through a connection error: the connection dropped or timed out.
     */
    public final boolean isRestorable() {
        // 2004 makes this true together with isWaitingForNetwork; 2000 makes only this one true.
        return status == 16 && (errorCode == 2004 || errorCode == 2000);
    }
}
