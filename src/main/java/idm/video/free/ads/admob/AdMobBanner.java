/*
 * AdMob banner in the shared container that reports no-fill to the banner chain. On failover the
 * chain pauses and then destroys it, which empties the container and releases the AdView before
 * the next network's banner is loaded.
 */
package idm.video.free.ads.admob;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import idm.video.free.R;
import idm.video.free.ads.BannerSlot;
import idm.video.free.ads.BannerViewUtil;
import idm.video.free.ads.FailoverListener;

public final class AdMobBanner extends BannerSlot {
    private AdView adView;

    public AdMobBanner(LayoutInflater inflater, View view, String location, FailoverListener failoverListener) {
        super(view);
        // Inflated without a parent, and load attaches it to the container.
        adView = (AdView)inflater.inflate(R.layout.banner_adview_admob, null);
        AdListenerGroup adListenerGroup = new AdListenerGroup();
        adListenerGroup.addListener(new AdErrorIgnorer());
        adListenerGroup.addListener(new AdClickLogger(location));
        adListenerGroup.addListener(new NoFillFailoverListener(failoverListener));
        adView.setAdListener(adListenerGroup);
    }

    @Override
    public final void load() {
        BannerViewUtil.setSoleChild(getContainer(), adView);
        // The request registers the emulator as a test device.
        adView.loadAd((new AdRequest.Builder()).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }

    @Override
    public final void pause() {
        adView.pause();
    }

    @Override
    public final void resume() {
        adView.resume();
    }

    @Override
    public final void destroy() {
        // Clears the container first so the next adapter starts with it empty.
        getContainer().removeAllViews();
        adView.destroy();
        adView = null;
    }
}
