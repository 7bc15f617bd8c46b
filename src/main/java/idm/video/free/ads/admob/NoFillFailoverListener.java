/*
 * Turns AdMob no-fill errors into a failover call. Network, internal and invalid-request errors
 * leave the chain where it is, so the same source stays active.
 */
package idm.video.free.ads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import idm.video.free.ads.FailoverListener;

public class NoFillFailoverListener extends AdListener {
    private static final String TAG = NoFillFailoverListener.class.getSimpleName();

    private FailoverListener failover;

    public NoFillFailoverListener(FailoverListener failoverListener) {
        failover = failoverListener;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            failover.onFailover();
        }
    }
}
