/*
 * Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads), written from the app's calls.
 * No ad server can be reached, so every load answers no fill: onAdFailedToLoad(3), posted to the
 * main looper as the SDK would, and isLoaded() stays false. Only tests call fillForTest; with
 * it set, loads succeed and show() reports the ad opened and closed while displaying nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that is loaded first and shown later. */
public final class InterstitialAd {

    /** Set only by tests through fillForTest. */
    private static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * For tests only; the app never calls it. While true, every load that starts afterwards
     * succeeds. Set it back to false when the test ends.
     */
    public static void fillForTest(boolean fillLoads) {
        fill = fillLoads;
    }

    /** No request is sent, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Requests an ad; the answer comes later on the main thread, through onAdLoaded or onAdFailedToLoad. */
    public void loadAd(AdRequest request) {
        // No check that a unit id was set, which the SDK's loadAd requires; fill is read when the
        // load starts.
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
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** True only between a filled load and the show that uses it. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Uses up a loaded ad, displays nothing and reports it opened, then closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing is drawn, unlike the SDK's full-screen ad; opened and then closed are posted
        // back to back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
