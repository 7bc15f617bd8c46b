/*
 * Swaps the browser's page content for a fullscreen custom view from the WebView, such as a
 * playing video, and back again. showCustomView hides the toolbar and stores the view and its
 * callback. hideCustomView checks the stored view to see whether one is showing, then undoes each
 * step, telling the callback once the view has been removed.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import idm.video.free.R;
import idm.video.free.model.ToolbarContainer;

public final class FullscreenVideoController {
    /**
     * Non-null exactly while a custom view is displayed; it also holds the view that must be
     * removed later.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private RelativeLayout contentLayout;
    private FrameLayout videoContainer;
    private ToolbarContainer toolbar;

    public FullscreenVideoController(View root, ToolbarContainer toolbar) {
        this.contentLayout = (RelativeLayout) root.findViewById(R.id.contentView);
        this.videoContainer = (FrameLayout) root.findViewById(R.id.videoPlayerView);
        this.toolbar = toolbar;
    }

    /**
     * The toolbar is hidden and the page content gone, so the custom view alone covers
     * the screen.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.toolbar.hide();
        this.customViewCallback = callback;
        this.customView = view;
        this.videoContainer.addView(view);
        this.videoContainer.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.videoContainer.bringToFront();
    }

    public final void hideCustomView() {
        // Nothing happens when no custom view is showing, so a repeated hide request does nothing.
        if (isShowingCustomView()) {
            this.customView.setVisibility(View.GONE);
            this.videoContainer.removeView(this.customView);
            // The field is cleared before the callback runs, so isShowingCustomView already
            // reports false by then.
            this.customView = null;
            this.videoContainer.setVisibility(View.GONE);
            // The callback is told only after the view is detached; the page content and
            // toolbar then return.
            this.customViewCallback.onCustomViewHidden();
            this.contentLayout.setVisibility(View.VISIBLE);
            // bringToFront puts the content layout above the video container again in the parent's
            // drawing order.
            this.contentLayout.bringToFront();
            this.toolbar.show();
        }
    }

    public final boolean isShowingCustomView() {
        return this.customView != null;
    }
}
