/*
 * Backs one browser tab: a WebView plus a tile view holding a title, a screenshot area and a close
 * button. TabsController creates tabs, swaps the active tab's WebView into its browser area and
 * calls show/hide as tabs change. Each tab keeps its own UrlState and copies it into the shared
 * TabOptionsController only while selected. Screenshot refreshes are posted as
 * TabVisibilityUpdater runnables, which read this class's package-private fields directly.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import idm.video.free.R;
import com.iheartradio.m3u8.data.MasterPlaylist;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.settings.LayoutParamsHolder;

public final class BrowserTab {

    /**
     * Package-private so TabVisibilityUpdater can hand it to the capturer; TabsController also
     * finds tabs by comparing this reference.
     */
    WebView webView;
    private TextView titleView;
    ImageView screenShotView;
    FrameLayout screenShotContainer;
    private TextView closeButton;
    ScreenshotCapturer screenshotCapturer;
    /**
     * Set from TabsController.hasEmptyContent() when the tab is created; while true and no URL has
     * loaded, the tile shows the empty placeholder instead of a capture.
     */
    boolean forceScreenshot;
    /**
     * Orientation last seen by TabVisibilityUpdater; a mismatch makes it clear the placeholder's
     * children.
     */
    int orientation;
    /**
     * This tab's own copy of the detected URL and playlist, kept even while another tab is
     * selected.
     */
    private UrlState urlState = new UrlState();
    private boolean selected = false;
    /**
     * Becomes true on loadUrl, or at creation when the factory reports a start page will load.
     */
    private boolean urlLoaded = false;
    private ToolbarContainer container;
    private EditText urlInput;
    private View rootView;
    /**
     * Shared by all tabs; only the selected tab writes to it.
     */
    private TabOptionsController tabOptions;

    /**
     * Inflates the tile without a parent, so its layout params are set explicitly before
     * TabsController adds it to the strip.
     */
    public BrowserTab(ToolbarContainer container, LayoutInflater inflater, WebViewFactory webViewFactory, UrlInputProvider urlInputProvider, ScreenshotCapturer screenshotCapturer, boolean forceScreenshot, TabOptionsController tabOptions, View.OnClickListener screenshotListener, View.OnClickListener closeListener) {

        this.container = container;
        this.webView = webViewFactory.createWebView();
        this.urlInput = urlInputProvider.getUrlInput();
        this.tabOptions = tabOptions;

        this.rootView = inflater.inflate(R.layout.browser_vc_tab, null);
        this.rootView.setLayoutParams(LayoutParamsHolder.matchParentParams);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);

        this.screenShotView = (ImageView) this.rootView.findViewById(R.id.screenShot);
        this.screenShotView.setOnClickListener(screenshotListener);

        this.screenShotContainer = (FrameLayout) this.rootView.findViewById(R.id.emptyScreenShotView);
        this.screenShotContainer.setOnClickListener(screenshotListener);

        this.closeButton = (TextView) this.rootView.findViewById(R.id.closeTab);
        this.closeButton.setOnClickListener(closeListener);

        this.screenshotCapturer = screenshotCapturer;
        this.forceScreenshot = forceScreenshot;
        this.orientation = getOrientation();
        this.urlLoaded = webViewFactory.isLoadStartPage();
    }

    public final WebView getWebView() {
        return webView;
    }

    /**
     * Resumes the WebView, highlights the tile, puts the URL input into the toolbar, then replays
     * this tab's saved URL state into the shared options controller so the menu matches the newly
     * shown tab.
     */
    public final void show() {
        webView.onResume();
        setSelected(true);
        container.replaceView(urlInput, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With data but no URL, hasAny is true yet neither branch runs, so the options controller
        // keeps its previous state.
        if (urlState.hasAny()) {
            if (urlState.hasUrlAndData()) {
                tabOptions.setUrlAndData(urlState.url, urlState.data);
            } else if (urlState.hasUrlOnly()) {
                tabOptions.setUrl(urlState.url);
            }

        } else {
            tabOptions.clear();
        }
    }

    /**
     * Reverses show; the shared options are left for the next shown tab to overwrite.
     */
    public final void hide() {
        webView.onPause();
        setSelected(false);
        container.removeView(urlInput);
    }

    /**
     * After this the WebView must not be used; callers remove the tile and list entry afterwards.
     */
    public final void destroy() {
        webView.destroy();
    }

    public final void loadUrl(final String url) {
        webView.loadUrl(url);
        urlLoaded = true;
    }

    public final boolean canGoBack() {
        return webView.canGoBack();
    }

    public final void goBack() {
        webView.goBack();
    }

    public final void goForward() {
        webView.goForward();
    }

    /**
     * Returns "" rather than null so updateTitle and length checks need no null handling.
     */
    public final String getTitle() {
        String title = webView.getTitle();
        return title == null ? "" : title;
    }

    public final String getUrl() {
        String url = webView.getUrl();
        return url == null ? "" : url;
    }

    public final Bitmap getFavicon() {
        return webView.getFavicon();
    }

    public final void setUserAgent(final String agent) {
        webView.getSettings().setUserAgentString(agent);
    }

    public final void clearData() {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();
        webView.clearSslPreferences();
    }

    public final boolean hasLoadedUrl() {
        return urlLoaded;
    }

    /**
     * Compares by identity against both the image and the placeholder, since either can receive
     * the click depending on which is visible.
     */
    public final boolean isScreenshotView(final View view) {
        return rootView.findViewById(R.id.screenShot) == view
                || rootView.findViewById(R.id.emptyScreenShotView) == view;
    }

    public final boolean isCloseButton(final View view) {
        return rootView.findViewById(R.id.closeTab) == view;
    }

    public final boolean isWebView(final WebView view) {
        return webView == view;
    }

    /**
     * Fills the screenshot and title only on first use; refresh() forces both.
     */
    public final View getView() {
        if (screenShotView.getDrawable() == null) {
            updateScreenshot();
        }

        if (titleView.getText().length() == 0) {
            updateTitle();
        }

        return rootView;
    }

    public final void refresh() {
        updateScreenshot();
        updateTitle();
    }

    public final void stop() {
        clearUrlState();
    }

    /**
     * Ignored for unselected tabs. The tab's own state is cleared first; handleAction then works
     * from the options controller's copy, which show() or the setters filled.
     */
    public final void startDownload() {
        if (!selected) {
            return;
        }

        urlState.clear();
        tabOptions.handleAction();
    }

    /**
     * The tab always records the URL but pushes it to the shared controller only when selected, so
     * detections in background tabs do not change the active menu.
     */
    public final void setUrl(final String url) {
        urlState.setUrl(url);

        if (selected) {
            tabOptions.setUrl(url);
        }
    }

    public final void setUrlWithData(final String url, MasterPlaylist data) {
        urlState.setUrlAndData(url, data);

        if (selected) {
            tabOptions.setUrlAndData(url, data);
        }
    }

    /**
     * Called before navigation so a URL detected on the previous page does not remain offered.
     */
    public final void clearUrlState() {
        urlState.clear();

        if (selected) {
            tabOptions.clear();
        }
    }

    public final boolean hasContent() {
        return urlState.hasAny();
    }

    /**
     * No-op when unchanged; the title and close button share one color, and the title also turns
     * bold when selected.
     */
    private void setSelected(final boolean value) {
        if (selected == value) {
            return;
        }

        int color = ContextCompat.getColor(titleView.getContext(), value
                ? R.color.tabTitleSelectedColor
                : R.color.tabTitleUnselectedColor);

        titleView.setTextColor(color);
        titleView.setTypeface(null, value ? Typeface.BOLD : Typeface.NORMAL);
        closeButton.setTextColor(color);
        selected = value;
    }

    private void updateTitle() {
        titleView.setText(getTitle());
    }

    /**
     * Posted to the view's message queue, so the capture runs on the UI thread after the current
     * work rather than immediately.
     */
    private void updateScreenshot() {
        screenShotView.post(new TabVisibilityUpdater(this));
    }

    final int getOrientation() {
        return screenShotContainer.getResources().getConfiguration().orientation;
    }
}
