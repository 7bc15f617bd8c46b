/*
 * Stand-in for Millennial Media's banner MMAdView (com.millennialmedia.android, SDK 5.x), written
 * from the app's calls. No ad server can be reached, so every request answers no fill:
 * requestFailed with an MMException of code 14, posted to the main looper as the SDK would. The
 * view itself stays empty.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty banner view, inflated from the layout banner_adview_mmedia. No request is sent, so the
 * ad size and the request data are not kept.
 */
public class MMAdView extends FrameLayout implements MMAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestListener listener;

    public MMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(RequestListener requestListener) {
        listener = requestListener;
    }

    /** Ad width to request, in dp. */
    public void setWidth(int width) {
    }

    /** Ad height to request, in dp. */
    public void setHeight(int height) {
    }

    public void setMMRequest(MMRequest request) {
    }

    /** Requests an ad; the answer, no fill, comes later on the main thread. */
    public void getAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always code 14 in this stub, with no server asked; the SDK's banner can load
                    // an ad.
                    listener.requestFailed(MMAdView.this, new MMException(MMException.REQUEST_NOT_FILLED));
                }
            }
        });
    }
}
