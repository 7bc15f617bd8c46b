/*
 * Shared state of one download that its threads read and update.
 */
package idm.video.free.dm.download2;

public interface DownloadState {

    int getState();

    void addDownloaded(long numBytes);

    boolean isStopRequested();

    void markFailed();

    boolean hasFailed();
}
