/*
 * Interstitial failover chain that holds AdMob, Facebook and Millennial displayers in that order
 * and forwards load, show and release to the one at index. Each displayer reports no-fill through
 * the shared InterstitialFailoverListener, which advances index and loads the next. After the last
 * displayer it wraps index back to 0 without loading, so the following load call retries AdMob.
 */
package idm.video.free.ads;

import android.content.Context;

import idm.video.free.ads.admob.AdMobInterstitial;
import idm.video.free.ads.facebook.FacebookInterstitialAd;
import idm.video.free.ads.millennial.MillennialInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialChain implements InterstitialDisplayer {
    List displayers;
    int index;
    private FailoverListener failoverListener;

    public InterstitialChain(Context context, String location) {
        displayers = new ArrayList(4);
        index = 0;
        failoverListener = new InterstitialFailoverListener(this);
        addDisplayer(new AdMobInterstitial(context, location + "_AdMob", failoverListener));
        addDisplayer(new FacebookInterstitialAd(context, location + "_FB", failoverListener));
        addDisplayer(new MillennialInterstitialAd(context, location + "_MM", failoverListener));
    }

    @Override
    public final void load() {
        InterstitialDisplayer displayer = currentDisplayer();
        if (displayer != null) {
            displayer.load();
        }
    }

    @Override
    public final boolean show() {
        InterstitialDisplayer displayer = currentDisplayer();
        // Returns false when no displayer is current instead of throwing.
        return displayer != null ? displayer.show() : false;
    }

    @Override
    public final void release() {
        InterstitialDisplayer displayer = currentDisplayer();
        if (displayer != null) {
            displayer.release();
        }
    }

    /**
     * Null only if index is past the end, which the failover listener avoids by resetting it to 0.
     */
    final InterstitialDisplayer currentDisplayer() {
        return index < displayers.size() ? (InterstitialDisplayer)displayers.get(index) : null;
    }

    private void addDisplayer(InterstitialDisplayer displayer) {
        displayers.add(displayer);
    }
}
