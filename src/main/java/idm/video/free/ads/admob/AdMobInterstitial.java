/*
 * AdMob interstitial with a fixed ad unit id that stays one ad ahead. Load requests an ad only
 * when none is loaded, and each successful show immediately requests the next one. A no-fill error
 * reaches the chain's failover listener, while the other members of the group either leave events
 * unhandled or build a click message.
 */
package idm.video.free.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import idm.video.free.ads.FailoverListener;
import idm.video.free.ads.InterstitialDisplayer;

public class AdMobInterstitial
        implements InterstitialDisplayer {

    private static final String TAG = AdMobInterstitial.class.getSimpleName();

    private InterstitialAd interstitial;

    public AdMobInterstitial(Context context, String location, FailoverListener failoverListener) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdListenerGroup listenerGroup = new AdListenerGroup();

        listenerGroup.addListener(new AdLoadIgnorer());
        listenerGroup.addListener(new AdErrorIgnorer());

        listenerGroup.addListener(new AdClickLogger(location));

        listenerGroup.addListener(new NoFillFailoverListener(failoverListener));

        interstitial.setAdListener(listenerGroup);
    }

    @Override
    public final void load() {
        // Avoids replacing an already loaded ad with a new request.
        if (interstitial.isLoaded()) {
            // already loaded, nothing to do
        } else {
            requestAd();
        }
    }

    @Override
    public final boolean show() {
        boolean adShown = false;

        // If nothing is loaded it returns false without requesting, so the caller must call load
        // to fetch one.
        if (interstitial.isLoaded()) {
            interstitial.show();

            // As soon as an ad is shown, start loading another one.
            requestAd();
            adShown = true;

        } else {
            // The ad is not yet loaded.
        }

        return adShown;
    }

    /**
     * Empty, because the InterstitialAd has no release step here.
     */
    @Override
    public final void release() {
    }

    private void requestAd() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        interstitial.loadAd(adRequest);
    }
}
