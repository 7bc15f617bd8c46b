/*
 * Stand-in for Facebook Audience Network's banner AdView (com.facebook.ads), written from the
 * app's calls. No ad server can be reached, so every load answers no fill: onError with an AdError
 * of code 1001, posted to the main looper as the SDK would. The view itself stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** An empty banner view, built in code for one placement and size. */
public class AdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    /** No request is sent, so the placement id and size are not kept. */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Requests an ad; the answer, no fill, comes later on the main thread. */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always no fill in this stub, with no server asked; the SDK's banner can load
                    // an ad.
                    listener.onError(AdView.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    /** Destroys the banner: an answer not yet delivered is dropped. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
