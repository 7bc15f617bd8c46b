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
     * -1 means the default text color has not been captured yet.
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
        // If either size is unknown, the whole container is hidden.
        boolean show = availableBytes != null && totalBytes != null;
        this.container.setVisibility(show ? 0 : 8);
        if (show) {
            long available = availableBytes.longValue();
            this.amountText.setText(String.format("%s%s", new Object[]{SizeFormatter.formatSize(available), SizeFormatter.pickUnit(available).getSuffix()}));
            // Less than a tenth of the storage left
            boolean lowSpace = availableBytes.longValue() < totalBytes.longValue() / 10;
            TextView textView = this.amountText;
            // Captured once, before any low-space color is applied, so the layout's own color can
            // be restored later.
            if (this.defaultTextColor == null) {
                this.defaultTextColor = this.amountText.getTextColors().getDefaultColor();
            }
            // Example: with 1000 total bytes, 99 available is low and 100 is not.
            textView.setTextColor(lowSpace ? ContextCompat.getColor(this.activity, R.color.spaceLowMsgColor) : this.defaultTextColor);
        }
    }
}
