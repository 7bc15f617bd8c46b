/*
 * Wraps another displayer with a 300-second TimeGuard, while load and release pass straight
 * through.
 */
package idm.video.free.ads;

/** An interstitial displayer that limits the number of ads shown over time.
 */
public final class TimeGuardedDisplayer
        implements InterstitialDisplayer {

    private InterstitialDisplayer displayer;
    private TimeGuard guard;

    public TimeGuardedDisplayer(InterstitialDisplayer displayer) {
        this.displayer = displayer;
        guard = new TimeGuard("PrefsTimeGuardedInterstitialDisplayer", "LAST_AD_SHOW_TIME_KEY", 300);
    }


    @Override
    public final void load() {
        displayer.load();
    }

    @Override
    public final boolean show() {
        boolean adShown = false;
        // The inner show is skipped entirely inside the window. The time is recorded only when an
        // ad actually appeared, so a failed show does not restart the 5-minute wait.
        if (guard.isIntervalElapsed()) {
            adShown = displayer.show();
        }
        if (adShown) {
            guard.recordNow();
        }
        return adShown;
    }

    @Override
    public final void release() {
        displayer.release();
    }
}
