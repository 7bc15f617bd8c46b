/*
 * Stand-in for AdMob's banner AdView (com.google.android.gms.ads), written from the app's calls.
 * No ad server can be reached, so every load answers no fill: onAdFailedToLoad(3), posted to the
 * main looper as the SDK would. The view itself stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner view, inflated from the layout banner_adview_admob. */
public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Requests an ad; the answer, no fill, comes later on the main thread. */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always error code 3 in this stub, with no server asked; the SDK's banner can
                    // load and show an ad.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Resumes the banner; nothing refreshes here, so there is nothing to restart. */
    public void resume() {
    }

    /** Pauses the banner; nothing refreshes here, so there is nothing to stop. */
    public void pause() {
    }

    /** Destroys the banner: an answer not yet delivered is dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
