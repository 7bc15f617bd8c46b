/*
 * Fans a Millennial ad's single listener slot out to several RequestListener instances, so one ad
 * can log, record clicks and fail over at once. Each callback is passed on in insertion order; the
 * ad classes add the error logger first, so it sees a failure before the failover listener acts.
 */
package idm.video.free.ads.millennial;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

import java.util.ArrayList;
import java.util.List;

/** Forwards every callback to each registered listener in order. */
public final class MillennialListenerGroup implements RequestListener {
    /**
     * Only grows; nothing removes a listener once added.
     */
    private List<RequestListener> listeners = new ArrayList<>();

    public final void addListener(RequestListener listener) {
        // contains uses equals, which the listener classes here don't override, so only adding the
        // very same instance twice is skipped.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final void MMAdOverlayClosed(MMAd mmAd) {
        for (RequestListener l : listeners) {
            l.MMAdOverlayClosed(mmAd);
        }
    }

    @Override
    public final void MMAdOverlayLaunched(MMAd mmAd) {
        // Overlay launch is the event the click listener counts as a click.
        for (RequestListener l : listeners) {
            l.MMAdOverlayLaunched(mmAd);
        }
    }

    @Override
    public final void MMAdRequestIsCaching(MMAd mmAd) {
        for (RequestListener l : listeners) {
            l.MMAdRequestIsCaching(mmAd);
        }
    }

    @Override
    public final void onSingleTap(MMAd mmAd) {
        for (RequestListener l : listeners) {
            l.onSingleTap(mmAd);
        }
    }

    @Override
    public final void requestCompleted(MMAd mmAd) {
        for (RequestListener l : listeners) {
            l.requestCompleted(mmAd);
        }
    }

    @Override
    public final void requestFailed(MMAd mmAd, MMException exception) {
        // The failover listener is reached here; an exception from an earlier listener in the list
        // would end the loop before it.
        for (RequestListener l : listeners) {
            l.requestFailed(mmAd, exception);
        }
    }
}
