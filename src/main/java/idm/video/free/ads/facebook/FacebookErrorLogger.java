/*
 * Handles only the error callback of a Facebook ad, building a message from the SDK error code and
 * error message; the other callbacks keep the adapter's empty bodies.
 */
package idm.video.free.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class FacebookErrorLogger extends FacebookAdListenerAdapter {
    private static final String TAG = FacebookErrorLogger.class.getSimpleName();

    @Override
    public void onError(Ad ad, AdError adError) {
        StringBuilder sb = new StringBuilder("FB requestFailed - error code: ");
        sb.append(adError.getErrorCode());
        sb.append(", message: ");
        sb.append(adError.getErrorMessage());
    }
}
