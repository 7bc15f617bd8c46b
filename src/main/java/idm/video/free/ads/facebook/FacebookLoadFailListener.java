/*
 * Turns Facebook load errors into a failover request to the callback given at construction, so the
 * caller can switch to another ad source.
 */
package idm.video.free.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import idm.video.free.ads.FailoverListener;

public class FacebookLoadFailListener extends FacebookAdListenerAdapter {
    private static final String TAG = FacebookLoadFailListener.class.getSimpleName();
    private FailoverListener callback;

    public FacebookLoadFailListener(FailoverListener failoverListener) {
        callback = failoverListener;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only these error codes trigger a failover
        if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE || adError.getErrorCode() == AdError.SERVER_ERROR_CODE) {
            // Any other error code leaves the callback untouched, though the error logger in the
            // same group still records it.
            callback.onFailover();
        }
    }
}
