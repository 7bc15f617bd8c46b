/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads), written from
 * the app's calls. Part of the Facebook stand-ins, which answer every load with no fill: no ad
 * server can be reached.
 */
package com.facebook.ads;

/** Adds the full-screen callbacks of an interstitial to AdListener. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
