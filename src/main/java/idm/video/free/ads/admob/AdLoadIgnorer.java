/*
 * AdMob listener with empty loaded and opened handlers, while every other callback keeps the base
 * class behaviour.
 */
package idm.video.free.ads.admob;

import com.google.android.gms.ads.AdListener;

public class AdLoadIgnorer extends AdListener {
    private static final String TAG = AdLoadIgnorer.class.getSimpleName();

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
    }
}
