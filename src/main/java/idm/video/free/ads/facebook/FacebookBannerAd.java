/*
 * Shows a Facebook banner inside the container held by BannerSlot. The constructor builds the
 * AdView and wires one listener group that logs errors, records clicks under the given tag and
 * calls the failover callback when a load fails. load then makes the view the container's child
 * and requests an ad, and destroy empties the container and destroys the view.
 */
package idm.video.free.ads.facebook;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import idm.video.free.R;
import idm.video.free.ads.BannerSlot;
import idm.video.free.ads.BannerViewUtil;
import idm.video.free.ads.FailoverListener;

public class FacebookBannerAd extends BannerSlot {
    private static final String TAG = FacebookBannerAd.class.getSimpleName();
    private FailoverListener callback;
    private AdView adView;

    public FacebookBannerAd(Context context, View container, String tag, FailoverListener failoverCallback) {
        super(container);
        callback = failoverCallback;
        // Converts the bannerAdHeight dimension from pixels back to dp: 90 dp or more picks the
        // 90-high banner, anything less the 50-high one. For example 135 px at density 1.5 gives
        // 90 and selects BANNER_HEIGHT_90.
        adView = new AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID", (int) (context.getResources().getDimension(R.dimen.bannerAdHeight) / context.getResources().getDisplayMetrics().density) >= 90 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        FacebookListenerGroup listenerGroup = new FacebookListenerGroup();
        listenerGroup.addListener(new FacebookErrorLogger());
        listenerGroup.addListener(new FacebookClickListener(tag));
        listenerGroup.addListener(new FacebookLoadFailListener(failoverCallback));
        adView.setAdListener(listenerGroup);
    }

    @Override
    public final void load() {
        try {
            // The ad view is made the container's only child before the request; any exception
            // from attaching or loading is passed on as a failover so another source can take the
            // slot.
            BannerViewUtil.setSoleChild(getContainer(), adView);
            adView.loadAd();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("FB exception while calling loadAd: ");
            sb.append(e.getMessage());
            callback.onFailover();
        }
    }

    @Override
    public final void destroy() {
        try {
            getContainer().removeAllViews();
            adView.destroy();
            // The reference is dropped after destroy; an exception from either step is caught here
            // and, unlike in load, does not trigger failover.
            adView = null;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("FB exception while calling destroy: ");
            sb.append(e.getMessage());
        }
    }
}
