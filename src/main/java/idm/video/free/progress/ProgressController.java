/*
 * Receives page-load progress so that a view can show it.
 */
package idm.video.free.progress;

/**
 * Receives the page load progress, 0 to 100.
 */
public interface ProgressController {
    void setProgress(int progress);
}
