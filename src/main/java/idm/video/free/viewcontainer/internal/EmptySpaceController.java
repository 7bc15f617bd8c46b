/*
 * Shows how much space is free on the storage holding the download directory. The whole block is
 * hidden when either size is unknown, and the amount is tinted when less than a tenth of the
 * storage remains. The constructor looks up both views once. Each call to update reads the sizes
 * again. The first call to reach the color check stores the view's original text color so later
 * calls can switch back to it.
 */
package idm.video.free.viewcontainer.internal;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.filetype.SizeFormatter;
import idm.video.free.filetype.StorageStats;
import idm.video.free.settings.AppSettings;

import java.math.BigInteger;

public final class EmptySpaceController {
    /**
     * null means the default text color has not been captured yet.
     */
    private Integer defaultTextColor = null;
    private Activity activity;
    private View container;
    private TextView amountText;

    public EmptySpaceController(Activity activity, View root) {
        this.activity = activity;
        this.container = root.findViewById(R.id.emptySpaceContainer);
        this.amountText = (TextView) this.container.findViewById(R.id.emptySpaceAmount);
    }

    public final void update() {
        String path = AppSettings.getDownloadDirectoryRoot();
        BigInteger availableBytes = StorageStats.getAvailableBytes(path);
        BigInteger totalBytes = StorageStats.getTotalBytes(path);
        // Both sizes must be known; a null from StorageStats for either one hides the container
        // and skips the text and color work.
        boolean show = availableBytes != null && totalBytes != null;
        this.container.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            long available = availableBytes.longValue();
            // The formatted number and the unit suffix are joined with no space between them.
            this.amountText.setText(String.format("%s%s", SizeFormatter.formatSize(available), SizeFormatter.pickUnit(available).getSuffix()));
            // Less than a tenth of the storage left
            boolean lowSpace = availableBytes.longValue() < totalBytes.longValue() / 10;
            // The color is read before any tint is applied, so a later call that is no longer low
            // on space can restore the view's own color.
            if (this.defaultTextColor == null) {
                this.defaultTextColor = this.amountText.getTextColors().getDefaultColor();
            }
            this.amountText.setTextColor(lowSpace ? ContextCompat.getColor(this.activity, R.color.spaceLowMsgColor) : this.defaultTextColor);
        }
    }
}
