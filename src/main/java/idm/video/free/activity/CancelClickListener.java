package idm.video.free.activity;

import android.view.View;

/**
 * Closes the picker without changing the download root. The byte argument is ignored.
 */
final class CancelClickListener implements View.OnClickListener {
    final DownloadDestinationPickActivity activity;

    private CancelClickListener(DownloadDestinationPickActivity activity) {
        this.activity = activity;
    }

    CancelClickListener(DownloadDestinationPickActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
