/*
 * Caches the views of one DownloadAdapter row so getView can rebind a recycled row without
 * searching its layout again.
 */
package idm.video.free.files;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
    final DownloadAdapter adapter;
    ImageView statusIndicator;
    TextView nameText;
    TextView statusText;
    TextView speedText;
    ProgressBar progressBar;
    ImageButton pauseButton;
    ImageButton resumeButton;
    ImageButton restartButton;
    ImageButton cancelButton;

    ViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
