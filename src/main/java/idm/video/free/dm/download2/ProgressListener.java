/*
 * Receives the byte count of each chunk written.
 */
package idm.video.free.dm.download2;

public interface ProgressListener {
    void onProgress(int progress);
}
