/*
 * Treats the Millennial overlay-launched event as a click and, each time it fires, builds a
 * message naming the position string given at construction.
 */
package idm.video.free.ads.millennial;

import com.millennialmedia.android.MMAd;

public class MillennialClickListener extends MillennialListenerAdapter {
    private static final String TAG = MillennialClickListener.class.getSimpleName();
    private String position;

    public MillennialClickListener(String clickPosition) {
        position = clickPosition;
    }

    @Override
    public void MMAdOverlayLaunched(MMAd mmAd) {
        StringBuilder sb = new StringBuilder("MM ad click at ");
        sb.append(position);
    }
}
