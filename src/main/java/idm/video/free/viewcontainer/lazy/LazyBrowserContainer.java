/*
 * Lazy holder for the browser container, which is built only when first started or asked for its
 * view. The three constructor arguments are kept only to pass them on to that constructor.
 * reloadIfCreated refreshes the user agent without forcing the browser into existence.
 */
package idm.video.free.viewcontainer.lazy;

import idm.video.free.activity.MasterActivity;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.progress.ProgressController;
import idm.video.free.viewcontainer.BrowserViewContainer;
import idm.video.free.viewcontainer.ViewContainer;

public final class LazyBrowserContainer extends LazyViewContainer {

    private ProgressController progressController;
    private MasterActivity activity;
    private ToolbarContainer toolbarContainer;

    public LazyBrowserContainer(final MasterActivity activity,final ToolbarContainer toolbarContainer,final ProgressController progressController) {
        this.activity = activity;
        this.toolbarContainer = toolbarContainer;
        this.progressController = progressController;
    }

    public final void reloadIfCreated() {
        // The cast holds because createDelegate only ever returns a BrowserViewContainer.
        final BrowserViewContainer browser = (BrowserViewContainer)this.getDelegate();
        // null means neither onStart nor getView has run yet, so there is nothing to update.
        if (browser != null) {
            browser.updateUserAgent();
        }
    }

    @Override
    protected final ViewContainer createDelegate() {
        return new BrowserViewContainer(this.activity, this.toolbarContainer, this.progressController);
    }
}
