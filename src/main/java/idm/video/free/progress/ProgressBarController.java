/*
 * Drives a ProgressBar from page-load progress and hides the bar when loading is done.
 */
package idm.video.free.progress;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows the page load progress on a bar, which is hidden once the page has loaded.
 */
public class ProgressBarController implements ProgressController {
    private final ProgressBar progressBar;

    public ProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Any value of 100 or more hides the bar with GONE, which also frees its space; 42 shows
        // the bar filled to 42.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
