/*
 * Concrete browser container that supplies the three factory hooks of the webbrowser base class.
 * The URL field is inflated from the browser_vc_url_edit layout, submitted text goes to a
 * SearchSubmitCallback bound to this container, and the web configuration is a DefaultBrowserHost.
 */
package idm.video.free.viewcontainer;

import android.view.LayoutInflater;
import android.widget.EditText;

import idm.video.free.R;
import idm.video.free.activity.MasterActivity;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.progress.ProgressController;
import idm.video.free.viewcontainer.internal.webbrowser.BrowserHost;
import idm.video.free.viewcontainer.internal.webbrowser.DefaultBrowserHost;
import idm.video.free.viewcontainer.internal.webbrowser.UrlSubmitListener;

public class BrowserViewContainer extends idm.video.free.viewcontainer.internal.webbrowser.BrowserViewContainer {

    public BrowserViewContainer(final MasterActivity masterActivity, final ToolbarContainer toolbarContainer, final ProgressController progressController) {
        super(masterActivity, toolbarContainer, progressController);
    }

    @Override
    protected final EditText createUrlField(final LayoutInflater layoutInflater) {
        // With a null parent, inflate returns the layout's root view and does not apply its layout
        // params; the cast requires that root to be an EditText.
        return (EditText) layoutInflater.inflate(R.layout.browser_vc_url_edit, null);
    }

    @Override
    protected final UrlSubmitListener createSubmitListener() {
        return new SearchSubmitCallback(this);
    }

    @Override
    protected final BrowserHost createWebConfig() {
        return new DefaultBrowserHost();
    }
}
