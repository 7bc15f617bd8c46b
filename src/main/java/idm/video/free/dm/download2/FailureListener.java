/*
 * Callback for a task that has stored an error.
 */
package idm.video.free.dm.download2;

public interface FailureListener {
    void onFailure(ResumableDownloader task);
}
