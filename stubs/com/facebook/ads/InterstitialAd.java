/*
 * Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), written from the
 * app's calls. No ad server can be reached, so every load answers no fill: onError with an AdError
 * of code 1001, posted to the main looper as the SDK would, and isAdLoaded() stays false. Only
 * tests call fillForTest; with it set, loads succeed and show() reports the ad displayed and
 * dismissed while displaying nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad for one placement, loaded first and shown later. */
public class InterstitialAd implements Ad {

    /** Set only by tests through fillForTest. */
    private static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    /** No request is sent, so the placement id is not kept. */
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * For tests only; the app never calls it. While true, every load that starts afterwards
     * succeeds. Set it back to false when the test ends.
     */
    public static void fillForTest(boolean fillLoads) {
        fill = fillLoads;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    /** Requests an ad; the answer comes later on the main thread, through onAdLoaded or onError. */
    public void loadAd() {
        // Fill is read when the load starts; nothing is sent, so unless a test sets fill every
        // load ends in no fill, where the SDK would ask its server.
        final boolean filled = fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    loaded = true;
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    /** True only between a filled load and the show that uses it. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Uses up a loaded ad, displays nothing and reports it displayed, then dismissed. Returns
     * false when no ad is loaded.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Nothing is drawn, unlike the SDK, which opens a full-screen ad; displayed and then
        // dismissed are posted back to back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    /** Frees the ad: a loaded ad is dropped and an answer not yet delivered is dropped too. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}
