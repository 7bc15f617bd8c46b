/*
 * Reacts to an interstitial being dismissed by asking its owning displayer to load again, so a
 * fresh ad can be ready for the next show.
 */
package idm.video.free.ads.facebook;

import com.facebook.ads.Ad;

import idm.video.free.ads.InterstitialDisplayer;

import java.lang.ref.WeakReference;

public final class FacebookDismissListener extends FacebookAdListenerAdapter {
    /**
     * Held weakly so this listener does not by itself keep the displayer reachable; once the
     * reference is cleared the dismiss callback does nothing.
     */
    private WeakReference ownerRef;

    public FacebookDismissListener(WeakReference weakReference) {
        ownerRef = weakReference;
    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        // Preload the next interstitial once the current one is dismissed
        InterstitialDisplayer displayer = (InterstitialDisplayer) ownerRef.get();
        if (displayer != null) {
            displayer.load();
        }
    }
}
