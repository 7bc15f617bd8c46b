/*
 * Turns Millennial request failures into a failover request to the callback given at construction,
 * so the caller can try another ad source. It acts only in requestFailed; the other callbacks keep
 * the adapter's empty bodies.
 */
package idm.video.free.ads.millennial;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;

import idm.video.free.ads.FailoverListener;

public class MillennialLoadFailListener extends MillennialListenerAdapter {
    private static final String TAG = MillennialLoadFailListener.class.getSimpleName();
    private FailoverListener callback;

    public MillennialLoadFailListener(FailoverListener failoverListener) {
        callback = failoverListener;
    }

    @Override
    public void requestFailed(MMAd mmAd, MMException exception) {
        // Only these error codes trigger a failover
        if (exception.getCode() == MMException.REQUEST_NOT_FILLED || exception.getCode() == MMException.REQUEST_NOT_PERMITTED) {
            // Any other code leaves the callback untouched, though the error logger in the same
            // group still records it.
            callback.onFailover();
        }
    }
}
