/*
 * Stand-in for Millennial Media's MMInterstitial (com.millennialmedia.android, SDK 5.x), written
 * from the app's calls. No ad server can be reached, so every fetch answers no fill: requestFailed
 * with an MMException of code 14, posted to the main looper as the SDK would, and isAdAvailable()
 * stays false. Only tests call fillForTest; with it set, fetches succeed and display() reports the
 * overlay launched and closed while displaying nothing.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A full-screen ad that is fetched first and displayed later. */
public class MMInterstitial implements MMAd {

    /** Set only by tests through fillForTest. */
    private static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestListener listener;
    private boolean available;

    public MMInterstitial(Context context) {
    }

    /**
     * For tests only; the app never calls it. While true, every fetch that starts afterwards
     * succeeds. Set it back to false when the test ends.
     */
    public static void fillForTest(boolean fillFetches) {
        fill = fillFetches;
    }

    /** No request is sent, so the ad placement id is not kept. */
    public void setApid(String apid) {
    }

    public void setListener(RequestListener requestListener) {
        listener = requestListener;
    }

    /** True only between a filled fetch and the display that uses it. */
    public boolean isAdAvailable() {
        return available;
    }

    /** Requests an ad; the answer comes later on the main thread, through requestCompleted or requestFailed. */
    public void fetch() {
        // Fill is read at fetch time; nothing is sent, so unless a test sets fill every fetch ends
        // in code 14.
        final boolean filled = fill;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    available = true;
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.requestCompleted(MMInterstitial.this);
                } else {
                    listener.requestFailed(MMInterstitial.this, new MMException(MMException.REQUEST_NOT_FILLED));
                }
            }
        });
    }

    /** Uses up an available ad, displays nothing and reports the overlay launched, then closed. */
    public void display() {
        if (!available) {
            return;
        }
        available = false;
        // Nothing is drawn, unlike the SDK's overlay; launched and then closed are posted back to
        // back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.MMAdOverlayLaunched(MMInterstitial.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.MMAdOverlayClosed(MMInterstitial.this);
                }
            }
        });
    }
}
