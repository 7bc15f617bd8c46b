/*
 * Stand-in for AdMob's AdListener (com.google.android.gms.ads), written from the app's calls.
 * Part of the AdMob stand-ins, which answer every load with no fill: no ad server can be reached.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of one AdMob ad, all empty until overridden. The app counts onAdLeftApplication as a
 * click.
 */
public abstract class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad has opened over the app. */
    public void onAdOpened() {
    }

    /** The ad has closed. */
    public void onAdClosed() {
    }

    /** The ad has taken the user out of the app. */
    public void onAdLeftApplication() {
    }

    /** The load failed; 3 means no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
