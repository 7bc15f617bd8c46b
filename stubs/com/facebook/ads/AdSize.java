/*
 * Stand-in for Facebook Audience Network's AdSize (com.facebook.ads), written from the app's calls.
 * Part of the Facebook stand-ins, which answer every load with no fill: no ad server can be reached.
 */
package com.facebook.ads;

/** Banner height asked for when a banner is built: 50 or 90 dp. */
public final class AdSize {

    /**
     * Unlike the SDK's AdSize, holds no dimensions.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
