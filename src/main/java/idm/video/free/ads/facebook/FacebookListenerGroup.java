/*
 * Fans a Facebook ad's single listener slot out to several listeners. Each callback walks the list
 * in the order listeners were added, so in the ad classes the error logger sees an error before
 * the failover listener acts on it.
 */
package idm.video.free.ads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

/** Forwards every callback to each registered listener in order. */
public final class FacebookListenerGroup implements InterstitialAdListener {
    /**
     * Filled in insertion order; the ad classes add every listener before handing the group to the
     * ad.
     */
    private List<InterstitialAdListener> listeners = new ArrayList<>();

    public final void addListener(InterstitialAdListener listener) {
        // Duplicates are found with equals, which the listener classes here don't override, so
        // only adding the very same instance twice is skipped and its callbacks are never doubled.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
        // An exception from one listener ends the loop, and the listeners after it miss that
        // event.
        for (InterstitialAdListener l : listeners) {
            l.onAdClicked(ad);
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        for (InterstitialAdListener l : listeners) {
            l.onAdLoaded(ad);
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        for (InterstitialAdListener l : listeners) {
            l.onError(ad, adError);
        }
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        for (InterstitialAdListener l : listeners) {
            l.onInterstitialDismissed(ad);
        }
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {
        for (InterstitialAdListener l : listeners) {
            l.onInterstitialDisplayed(ad);
        }
    }
}
