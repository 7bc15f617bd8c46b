/*
 * Stand-in for Millennial Media's RequestListener (com.millennialmedia.android, SDK 5.x), written
 * from the app's calls. Part of the Millennial stand-ins, which answer every request with no fill:
 * no ad server can be reached.
 */
package com.millennialmedia.android;

/** Callbacks of a Millennial banner or interstitial. */
public interface RequestListener {

    /** The ad's full-screen overlay has closed. */
    void MMAdOverlayClosed(MMAd mmAd);

    /** The ad's full-screen overlay has opened. */
    void MMAdOverlayLaunched(MMAd mmAd);

    /** The fetched ad is being cached. */
    void MMAdRequestIsCaching(MMAd mmAd);

    /** The user tapped the ad. */
    void onSingleTap(MMAd mmAd);

    /** The request filled. */
    void requestCompleted(MMAd mmAd);

    /** The request failed; code 14 means no fill. */
    void requestFailed(MMAd mmAd, MMException exception);
}
