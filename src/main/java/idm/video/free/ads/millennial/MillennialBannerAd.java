/*
 * Shows a Millennial Media banner sized to the screen inside the BannerSlot container. The
 * constructor remembers the container's current layout params, inflates the ad view, wires
 * logging, click and failover listeners, and picks a banner size. load attaches the view and
 * requests an ad; applyBannerLayout and restoreLayout swap the container between the banner's
 * params and the remembered ones, and destroy empties the container.
 */
package idm.video.free.ads.millennial;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;

import idm.video.free.R;
import idm.video.free.ads.BannerSlot;
import idm.video.free.ads.BannerViewUtil;
import idm.video.free.ads.FailoverListener;

public final class MillennialBannerAd extends BannerSlot {
    /**
     * Captured before anything changes the container, so restoreLayout can put the original params
     * back.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private MMAdView mmAdView;
    private ViewGroup.LayoutParams bannerLayoutParams;

    public MillennialBannerAd(Activity activity, View container, String tag, FailoverListener failoverCallback) {
        super(container);
        originalLayoutParams = getContainer().getLayoutParams();
        // Inflated without a parent; load attaches it to the container.
        mmAdView = (MMAdView) activity.getLayoutInflater().inflate(R.layout.banner_adview_mmedia, null);
        MillennialListenerGroup listenerGroup = new MillennialListenerGroup();
        listenerGroup.addListener(new MillennialErrorLogger());
        listenerGroup.addListener(new MillennialClickListener(tag));
        listenerGroup.addListener(new MillennialLoadFailListener(failoverCallback));
        mmAdView.setListener(listenerGroup);
        // Pick the largest standard banner size that fits the screen width
        int width;
        int height;
        // Sizes are tried largest first. For example a 1080 px wide screen at density 3 needs 2184
        // px for 728 and 1440 px for 480, so both fail and 320 by 50 is used.
        if (fitsWidth(activity, 728)) {
            width = 728;
            height = 90;
        } else if (fitsWidth(activity, 480)) {
            width = 480;
            height = 60;
        } else {
            width = 320;
            height = 50;
        }
        // The dp sizes are converted to pixels for the layout params, while setWidth and setHeight
        // receive the raw dp numbers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics()));
        // Places the banner at the bottom, centred horizontally, when the parent is a
        // RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mmAdView.setWidth(width);
        mmAdView.setHeight(height);
        mmAdView.setLayoutParams(params);
        // Kept so applyBannerLayout can give the container the same params as the ad view.
        bannerLayoutParams = params;
    }

    @Override
    public final void load() {
        BannerViewUtil.setSoleChild(getContainer(), mmAdView);
        // A new request object is set on each load.
        mmAdView.setMMRequest(new MMRequest());
        mmAdView.getAd();
    }

    @Override
    public final void applyBannerLayout() {
        // Replaces the container's params with the RelativeLayout ones built in the constructor;
        // restoreLayout reverses this.
        getContainer().setLayoutParams(bannerLayoutParams);
    }

    @Override
    public final void restoreLayout() {
        getContainer().setLayoutParams(originalLayoutParams);
    }

    @Override
    public final void destroy() {
        getContainer().removeAllViews();
        // Unlike the Facebook banner, the ad view is only detached and dropped, not destroyed.
        mmAdView = null;
    }

    /**
     * True when the screen width in pixels is at least the given dp converted to pixels; for
     * example 480 dp at density 2 needs 960 px.
     */
    private static boolean fitsWidth(Context context, int dp) {
        int viewportWidth = context.getResources().getDisplayMetrics().widthPixels;
        int desiredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return viewportWidth >= desiredWidth;
    }
}
