/*
 * AdMob listener that reacts to an ad taking the user out of the app by building a message naming
 * the ad location.
 */
package idm.video.free.ads.admob;

import com.google.android.gms.ads.AdListener;

public class AdClickLogger extends AdListener {
    private static final String TAG = AdClickLogger.class.getSimpleName();

    private String location;

    public AdClickLogger(String adLocation) {
        location = adLocation;
    }

    @Override
    public final void onAdLeftApplication() {
        StringBuilder sb = (new StringBuilder("AdMob ad click at ")).append(location);
    }
}
