/*
 * Handles only Millennial request failures, building a message from the exception's error code;
 * every other callback keeps the adapter's empty body.
 */
package idm.video.free.ads.millennial;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;

public class MillennialErrorLogger extends MillennialListenerAdapter {
    private static final String TAG = MillennialErrorLogger.class.getSimpleName();

    @Override
    public void requestFailed(MMAd mmAd, MMException exception) {
        StringBuilder sb = new StringBuilder("MM requestFailed - error code: ");
        sb.append(exception.getCode());
    }
}
