/*
 * Wired to the picker's cancel button in its onCreate; finishing here runs no FileTask, so no
 * directory is created and no files move.
 */
package idm.video.free.activity;

import android.view.View;

/**
 * Closes the picker without changing the download root.
 */
final class CancelClickListener implements View.OnClickListener {
    final DownloadDestinationPickActivity activity;

    CancelClickListener(DownloadDestinationPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
