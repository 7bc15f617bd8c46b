/*
 * Makes an ad view the container's child, skipping the swap when it is already first, which leaves
 * any other children in place.
 */
package idm.video.free.ads;

import android.view.View;
import android.widget.FrameLayout;

public final class BannerViewUtil {

    public static void setSoleChild(FrameLayout container, View adView) {
        if (container.getChildCount() == 0 || container.getChildAt(0) != adView) {
            container.removeAllViews();
            container.addView(adView);
        }
    }
}
