package idm.video.free.viewcontainer.lazy;

import idm.video.free.activity.MasterActivity;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.progress.ProgressController;
import idm.video.free.viewcontainer.BrowserViewContainer;
import idm.video.free.viewcontainer.ViewContainer;

/**
 * Lazily builds a BrowserViewContainer from the arguments kept here.
 */
public final class LazyBrowserContainer extends LazyViewContainer {

    private ProgressController dataStore;
    private MasterActivity activity;
    private ToolbarContainer settings;

    public LazyBrowserContainer(final MasterActivity activity,final ToolbarContainer settings,final ProgressController progressController) {
        this.activity = activity;
        this.settings = settings;
        this.dataStore = progressController;
    }

    /**
     * Does nothing while the browser has not been created, so a reload never forces its creation.
     */
    public final void reloadIfCreated() {
        // The cast holds because createDelegate only returns BrowserViewContainer.
        final BrowserViewContainer browser = (BrowserViewContainer)this.getDelegate();
        if (browser != null) {
            browser.updateUserAgent();
        }
    }

    @Override
    protected final ViewContainer createDelegate() {
        return new BrowserViewContainer(this.activity, this.settings, this.dataStore);
    }
}
