/*
 * Wraps a Millennial Media interstitial behind InterstitialDisplayer. load fetches only when no ad
 * is available, and show displays an available ad and at once fetches the next one. Errors reach
 * the logging and failover listeners through the listener group rather than try-catch blocks, and
 * release does nothing.
 */
package idm.video.free.ads.millennial;

import android.content.Context;

import com.millennialmedia.android.MMInterstitial;

import idm.video.free.ads.FailoverListener;
import idm.video.free.ads.InterstitialDisplayer;

public class MillennialInterstitialAd implements InterstitialDisplayer {
    private static final String TAG = MillennialInterstitialAd.class.getSimpleName();
    private MMInterstitial interstitial;

    public MillennialInterstitialAd(Context context, String position, FailoverListener failoverCallback) {
        interstitial = new MMInterstitial(context);
        interstitial.setApid("YOUR_MM_INTERSTITIAL_APID");
        MillennialListenerGroup listenerGroup = new MillennialListenerGroup();
        listenerGroup.addListener(new MillennialErrorLogger());
        listenerGroup.addListener(new MillennialClickListener(position));
        listenerGroup.addListener(new MillennialLoadFailListener(failoverCallback));
        interstitial.setListener(listenerGroup);
    }

    @Override
    public final void load() {
        if (!interstitial.isAdAvailable()) {
            interstitial.fetch();
        }
    }

    @Override
    public final boolean show() {
        // Returns false without fetching when nothing is available; only load starts a request in
        // that case.
        if (!interstitial.isAdAvailable()) {
            return false;
        }
        interstitial.display();
        // Fetching right after display keeps the next ad coming, without the dismiss listener the
        // Facebook version relies on.
        interstitial.fetch();
        return true;
    }

    @Override
    public final void release() {
    }
}
