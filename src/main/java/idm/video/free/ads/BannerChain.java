/*
 * Banner failover chain that forwards every lifecycle call to one active adapter, trying AdMob,
 * then Facebook, then Millennial. All adapters share one BannerFailoverListener. When an adapter
 * reports a failure, that listener pauses and destroys it, advances index, then resumes and loads
 * the next adapter. After the third adapter fails, index equals the list size, currentAdapter
 * returns null and every call becomes a no-op, so unlike the interstitial chain it never wraps
 * back.
 */
package idm.video.free.ads;

import android.app.Activity;
import android.view.View;

import idm.video.free.ads.admob.AdMobBanner;
import idm.video.free.ads.facebook.FacebookBannerAd;
import idm.video.free.ads.millennial.MillennialBannerAd;

import java.util.ArrayList;
import java.util.List;

public final class BannerChain implements BannerAdHandler {
    /**
     * Package-visible, together with index, so BannerFailoverListener can read the list and
     * advance the position.
     */
    List adapters;
    int index;
    private FailoverListener failoverListener;

    public BannerChain(Activity activity, View view, String location) {
        adapters = new ArrayList(4);
        index = 0;
        // Created before the adapters because each one keeps a reference to this listener.
        failoverListener = new BannerFailoverListener(this);
        addAdapter(new AdMobBanner(activity.getLayoutInflater(), view, location + "_AdMob", failoverListener));
        addAdapter(new FacebookBannerAd(activity, view, location + "_FB", failoverListener));
        addAdapter(new MillennialBannerAd(activity, view, location + "_MM", failoverListener));
    }

    @Override
    public final void load() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.load();
        }
    }

    @Override
    public final void show() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.show();
        }
    }

    @Override
    public final void hide() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.hide();
        }
    }

    @Override
    public final void pause() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public final void resume() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public final void destroy() {
        BannerAdHandler adapter = currentAdapter();
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Returns null once index runs past the last adapter, which every caller checks for.
     */
    final BannerAdHandler currentAdapter() {
        return index < adapters.size() ? (BannerAdHandler)adapters.get(index) : null;
    }

    private void addAdapter(BannerAdHandler adapter) {
        adapters.add(adapter);
    }
}
