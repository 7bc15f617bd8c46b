/*
 * Static entry point that lazily builds one displayer stack. The foreground and suppression check
 * comes first, then a 300-second show limit, then the failover chain.
 */
package idm.video.free.ads;

import idm.video.free.MyApplication;

/** Ad monetization logic for interstitials.
 */
public class InterstitialManager {

    private static final String TAG = InterstitialManager.class.getSimpleName();

    private static InterstitialDisplayer displayer;
    /**
     * Separate 5-second guard for page-load shows, advanced only by markShown and never by a show
     * itself.
     */
    private static TimeGuard pageLoadGuard;

    static {
        pageLoadGuard = new TimeGuard("PrefsInterstitialSingleton", "ON_PAGE_LOAD_CAN_SHOW_AD_KEY", 5);
    }

    private InterstitialManager() {
    }

    public static void load() {
        getDisplayer().load();
    }

    public static boolean show() {
        return getDisplayer().show();
    }

    public static boolean showOnPageLoad() {
        pageLoadGuard.isIntervalElapsed();
        boolean result = false;
        // This 5-second guard and the stack's own foreground, suppression and 300-second checks
        // must all pass before an ad appears.
        if (pageLoadGuard.isIntervalElapsed()) {
            result = InterstitialManager.show();
        }
        return result;
    }

    public static void release() {
        // Does nothing if no load or show has built the stack yet.
        if (displayer != null) {
            displayer.release();
        }
    }

    public static void markShown() {
        pageLoadGuard.recordNow();
    }

    private static InterstitialDisplayer getDisplayer() {
        if (displayer == null) {
            displayer = new AppStateGuardedDisplayer(
                    new TimeGuardedDisplayer(
                            new InterstitialChain(MyApplication.getInstance(), "Interstitial"))
            );
        }
        return displayer;
    }
}
