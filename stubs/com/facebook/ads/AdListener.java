/*
 * Stand-in for Facebook Audience Network's AdListener (com.facebook.ads), written from the app's
 * calls. Part of the Facebook stand-ins, which answer every load with no fill: no ad server can be
 * reached.
 */
package com.facebook.ads;

/** Callbacks common to every Facebook ad, banners included. */
public interface AdListener {

    /** The load failed; code 1001 means no fill. */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
