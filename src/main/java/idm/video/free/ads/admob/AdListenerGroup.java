/*
 * Fans each AdMob callback out to every registered listener, since an AdView or InterstitialAd
 * holds a single AdListener. Listeners run in the order added, and a group with none does nothing.
 * An exception in one listener stops the rest for that event.
 */
package idm.video.free.ads.admob;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdListenerGroup extends AdListener {
    private List listeners;

    public AdListenerGroup() {
        listeners = new ArrayList();
    }

    public final void addListener(AdListener adListener) {
        // Skips a listener already present by equals, so adding the same instance twice still
        // delivers each event once.
        if (!listeners.contains(adListener)) {
            listeners.add(adListener);
        }
    }

    @Override
    public final void onAdLoaded() {
        // The loop ends when the iterator is exhausted, and every callback below uses the same
        // pattern.
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AdListener adListener = (AdListener)iterator.next();
            adListener.onAdLoaded();
        } while (true);
    }

    @Override
    public final void onAdOpened() {
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AdListener adListener = (AdListener)iterator.next();
            adListener.onAdOpened();
        } while (true);
    }

    @Override
    public final void onAdClosed() {
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AdListener adListener = (AdListener)iterator.next();
            adListener.onAdClosed();
        } while (true);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AdListener adListener = (AdListener)iterator.next();
            // Passes the AdMob error code unchanged, letting NoFillFailoverListener tell no-fill
            // apart from other failures.
            adListener.onAdFailedToLoad(i);
        } while (true);
    }

    @Override
    public final void onAdLeftApplication() {
        Iterator iterator = listeners.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AdListener adListener = (AdListener)iterator.next();
            adListener.onAdLeftApplication();
        } while (true);
    }
}
