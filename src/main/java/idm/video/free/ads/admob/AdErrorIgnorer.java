/*
 * AdMob listener whose empty load-failure handler leaves failures to other listeners in the group.
 */
package idm.video.free.ads.admob;

import com.google.android.gms.ads.AdListener;

public class AdErrorIgnorer extends AdListener {
    private static final String TAG = AdErrorIgnorer.class.getSimpleName();

    @Override
    public final void onAdFailedToLoad(int i) {
    }
}
