/*
 * Gives empty bodies for all six Millennial request listener callbacks, so the logging, click and
 * failover listeners each override one method and can share a MillennialListenerGroup.
 */
package idm.video.free.ads.millennial;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class MillennialListenerAdapter implements RequestListener {
    @Override
    public void MMAdOverlayClosed(MMAd mmAd) {
    }

    @Override
    public void MMAdOverlayLaunched(MMAd mmAd) {
    }

    @Override
    public void MMAdRequestIsCaching(MMAd mmAd) {
    }

    @Override
    public void onSingleTap(MMAd mmAd) {
    }

    @Override
    public void requestCompleted(MMAd mmAd) {
    }

    @Override
    public void requestFailed(MMAd mmAd, MMException exception) {
    }
}
