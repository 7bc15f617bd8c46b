/*
 * Wraps one Facebook interstitial behind the InterstitialDisplayer interface. The constructor
 * registers a listener group that logs errors, records clicks, reloads after dismissal through a
 * weak reference back to this object, and calls the failover callback on no-fill or server errors.
 * load requests an ad only when none is loaded, show displays a loaded ad, and release destroys
 * the SDK object. SDK exceptions in load, isLoaded and show are all routed to the failover
 * callback.
 */
package idm.video.free.ads.facebook;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

import idm.video.free.ads.FailoverListener;
import idm.video.free.ads.InterstitialDisplayer;

import java.lang.ref.WeakReference;

public class FacebookInterstitialAd implements InterstitialDisplayer {
    private static final String TAG = FacebookInterstitialAd.class.getSimpleName();
    private FailoverListener callback;
    private InterstitialAd interstitialAd;

    public FacebookInterstitialAd(Context context, String position, FailoverListener failoverCallback) {
        callback = failoverCallback;
        interstitialAd = new InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        FacebookListenerGroup listenerGroup = new FacebookListenerGroup();
        listenerGroup.addListener(new FacebookErrorLogger());
        listenerGroup.addListener(new FacebookClickListener(position));
        // The dismiss listener calls back into load, so each dismissed interstitial starts the
        // next request.
        listenerGroup.addListener(new FacebookDismissListener(new WeakReference(this)));
        listenerGroup.addListener(new FacebookLoadFailListener(failoverCallback));
        interstitialAd.setAdListener(listenerGroup);
    }

    @Override
    public final void load() {
        // Skips the request when an ad is already loaded, so repeated calls, such as the one from
        // the dismiss listener, do not ask again. If isLoaded throws, it signals failover and
        // returns false, and loadAd is still attempted.
        if (!isLoaded()) {
            try {
                interstitialAd.loadAd();
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder("FB exception while calling loadAd: ");
                sb.append(e.getMessage());
                callback.onFailover();
            }
        }
    }

    private boolean isLoaded() {
        try {
            return interstitialAd.isAdLoaded();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("FB exception while calling isAdLoaded: ");
            sb.append(e.getMessage());
            callback.onFailover();
            return false;
        }
    }

    @Override
    public final boolean show() {
        try {
            // Returns true only once show has been called on a loaded ad; an unloaded ad or any
            // exception gives false.
            if (isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("FB exception while calling show: ");
            sb.append(e.getMessage());
            callback.onFailover();
        }
        return false;
    }

    @Override
    public final void release() {
        try {
            // Exceptions from destroy are swallowed without failover.
            interstitialAd.destroy();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("FB exception while calling destroy: ");
            sb.append(e.getMessage());
        }
    }
}
