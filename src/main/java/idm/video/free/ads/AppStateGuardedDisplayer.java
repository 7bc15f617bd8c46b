package idm.video.free.ads;

import idm.video.free.MyApplication;

/** An interstitial displayer that doesn't display any ads if the app is currently in the
 *  background or if ads have been suppressed.
 */
public final class AppStateGuardedDisplayer
        implements InterstitialDisplayer {

    private InterstitialDisplayer displayer;

    public AppStateGuardedDisplayer(InterstitialDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public final void load() {
        displayer.load();
    }

    @Override
    public final boolean show() {
        MyApplication app = MyApplication.getInstance();
        // Short-circuits: when backgrounded or suppressed, the wrapped show() is never called, so
        // no inner guard records a showing.
        return app.isInForeground() && !app.isAdsSuppressed() && displayer.show();
    }

    @Override
    public final void release() {
        displayer.release();
    }
}
