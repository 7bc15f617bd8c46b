/*
 * Base for screen containers that enforces lifecycle order and drives a banner ad handler and a
 * toolbar mode from it. A single int state moves CREATED → STARTED → RESUMED and back down through
 * onPause and onStop. Each lifecycle method throws IllegalStateException when called from the
 * wrong state, while the back and menu callbacks throw only after destroy. Until a subclass calls
 * setupPanel, the banner handler and toolbar mode are the default objects built in the
 * constructor, so lifecycle calls always have something to reach. onResume shows the toolbar,
 * onPause hides it and onDestroy destroys the banner.
 */
package idm.video.free.viewcontainer;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import idm.video.free.ads.BannerAdBase;
import idm.video.free.ads.BannerAdHandler;
import idm.video.free.ads.BannerChain;
import idm.video.free.filetype.EmptyTaskListener;
import idm.video.free.filetype.ToolbarMode;
import idm.video.free.filetype.ToolbarModeController;

public abstract class BaseViewContainer implements ViewContainer {

    /**
     * The values only need to differ, because the is... methods compare them by equality and never
     * by order.
     */
    private static final int CREATED = 1;
    private static final int DESTROYED = 4;
    private static final int RESUMED = 3;
    private static final int STARTED = 2;
    private BannerAdHandler bannerHandler;
    private ToolbarMode toolbarMode;
    private int state;

    public BaseViewContainer() {
        this.bannerHandler = new BannerAdBase();
        this.toolbarMode = new EmptyTaskListener();
        // A new container starts CREATED, so onStart is the first lifecycle call that does not
        // throw.
        this.state = CREATED;
    }

    @Override
    public void onStart() {
        if (!this.isCreated()) {
            throw new IllegalStateException("onStart() called in wrong state: " + this.state);
        }
        this.state = STARTED;
    }

    @Override
    public void onResume() {
        if (!this.isStarted()) {
            throw new IllegalStateException("onResume() called in wrong state: " + this.state);
        }
        this.state = RESUMED;
        this.toolbarMode.showToolbar();
    }

    @Override
    public final void onPause() {
        if (!this.isResumed()) {
            throw new IllegalStateException("onPause() called in wrong state: " + this.state);
        }
        // Pausing returns to STARTED, so onResume or onStop may follow; calling onStop straight
        // from RESUMED throws.
        this.state = STARTED;
        this.toolbarMode.hideToolbar();
    }

    @Override
    public void onStop() {
        if (!this.isStarted()) {
            throw new IllegalStateException("onStop() called in wrong state: " + this.state);
        }
        this.state = CREATED;
    }

    /**
     * Any state except DESTROYED is accepted, so destroy may come from CREATED, STARTED or
     * RESUMED, and a second call throws.
     */
    @Override
    public void onDestroy() {
        if (this.isDestroyed()) {
            throw new IllegalStateException("onDestroy() called in wrong state: " + this.state);
        }
        this.state = DESTROYED;
        this.bannerHandler.destroy();
    }

    @Override
    public boolean onBackPressed() {
        if (this.isDestroyed()) {
            throw new IllegalStateException("onBackPressed() called in wrong state: " + this.state);
        }
        // false reports the event as not handled; subclasses may override to consume it.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.isDestroyed()) {
            throw new IllegalStateException("onCreateOptionsMenu() called in wrong state: " + this.state);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (this.isDestroyed()) {
            throw new IllegalStateException("onOptionsItemSelected() called in wrong state: " + this.state);
        }
        return false;
    }

    /**
     * Read by setupPanel, so it has to return the hosting activity by the time setupPanel runs.
     */
    public abstract Activity getActivity();

    @Override
    public final boolean isCreated() {
        return this.state == CREATED;
    }

    @Override
    public final boolean isStarted() {
        return this.state == STARTED;
    }

    @Override
    public final boolean isResumed() {
        return this.state == RESUMED;
    }

    @Override
    public final boolean isDestroyed() {
        return this.state == DESTROYED;
    }

    /**
     * No state check here; visibility goes straight to whichever toolbar mode is current.
     */
    @Override
    public final void setActive(final boolean active) {
        this.toolbarMode.setToolbarVisible(active);
    }

    /**
     * Replaces both defaults; the banner is loaded before the toolbar controller receives it, and
     * later lifecycle calls reach these new objects.
     */
    protected final void setupPanel(final View view, final String location) {
        this.bannerHandler = new BannerChain(this.getActivity(), view, location);
        this.bannerHandler.load();
        this.toolbarMode = new ToolbarModeController(this.getActivity(), this.bannerHandler);
    }
}
