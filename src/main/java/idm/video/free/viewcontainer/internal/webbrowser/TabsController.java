/*
 * Coordinates browser tabs: it owns the tab list, the tile strip, the browser and empty
 * containers, and the listeners and periodic refresher that act on that shared state. The active
 * tab is not stored; it is whichever tab owns the WebView currently in the browser container.
 * WebView callbacks reach tabs through stopTab and setTabUrl*, which look tabs up by WebView.
 * Toggling the strip starts the periodic refresh, the action mode, the layout listener and the
 * drawer lock, and hide() undoes them together.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.os.Build;
import android.os.Handler;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import idm.video.free.R;
import idm.video.free.activity.MasterActivity;
import idm.video.free.database.DaoRegistry;
import com.iheartradio.m3u8.data.MasterPlaylist;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public final class TabsController {

    /**
     * Bound to the looper of the thread that creates the controller, which runs the periodic
     * refresh.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself through handler, so a single removeCallbacks in hide() stops the loop.
     */
    Runnable refreshTask = new PeriodicRefresher(this);

    /**
     * Raw list whose elements are all BrowserTab; its order matches the tile order in
     * tabsContainer.
     */
    List tabs = new ArrayList();
    LinearLayout tabsContainer;

    private MasterActivity activity;
    private ToolbarContainer container;
    private WebViewFactory webViewFactory;
    private FrameLayout tabsScrollContainer;
    private FrameLayout browserContainer;
    private FrameLayout emptyContainer;
    private UrlInputProvider urlInputProvider;
    private ScreenshotCapturer screenshotCapturer;
    private TabOptionsController tabOptions;
    private ActionMode actionMode;
    /**
     * Refresh interval in milliseconds: one second.
     */
    final long refreshDelay = 1 * 1000;
    private LayoutChangeListener layoutListener = new LayoutChangeListener(this);
    private View.OnClickListener screenshotListener = new ScreenshotClickListener(this);
    private View.OnClickListener closeListener = new CloseTabClickListener(this);
    private ActionMode.Callback actionModeCallback = new TabsActionModeCallback(this);

    public TabsController(
            final ToolbarContainer container,
            final MasterActivity activity,
            final View view,
            final UrlInputProvider urlInputProvider,
            final BrowserHost browserHost,
            final TabOptionsController tabOptions) {

        this.container = container;
        this.activity = activity;

        this.tabsScrollContainer = (FrameLayout) view.findViewById(R.id.tabsScrollViewContainer);
        this.tabsContainer = (LinearLayout) view.findViewById(R.id.tabsContainer);
        this.browserContainer = (FrameLayout) view.findViewById(R.id.browserViewContainer);
        this.emptyContainer = (FrameLayout) view.findViewById(R.id.emptyViewContainer);

        this.urlInputProvider = urlInputProvider;
        // One capturer is shared by every tab, measured against these two containers.
        this.screenshotCapturer = new ScreenshotCapturer(browserContainer, emptyContainer, browserHost);
        this.tabOptions = tabOptions;
    }

    public final void setWebViewFactory(final WebViewFactory factory) {
        webViewFactory = factory;
    }

    /**
     * Checks only that the list is non-empty, not that a tab is currently shown.
     */
    public final void hideActiveTab() {
        if (hasTabs()) {
            getActiveTab().hide();
        }
    }

    public final void showActiveTab() {
        if (hasTabs()) {
            getActiveTab().show();
        }
    }

    /**
     * Leaves no tabs at all; addTab must run before getActiveTab returns a tab again.
     */
    public final void clearTabs() {
        for (Object object : tabs) {
            ((BrowserTab) object).destroy();
        }

        browserContainer.removeAllViews();
        tabsContainer.removeAllViews();
        tabs.clear();
    }

    public final void loadUrlInActiveTab(final String url) {
        final BrowserTab tab = getActiveTab();
        if (tab != null) {
            // Cleared first so a URL or playlist found on the previous page is not offered for the
            // new one.
            tab.clearUrlState();
            tab.loadUrl(url);
            // hasLoadedUrl is now true, so the browser container replaces the empty view.
            updateEmptyView();
        }
    }

    public final void loadHomePage() {
        loadUrlInActiveTab(AppSettings.getBrowserStartPage());
    }

    public final boolean canGoBackInActiveTab() {
        final BrowserTab tab = getActiveTab();
        return (tab != null) && tab.canGoBack();
    }

    public final void goBackInActiveTab() {
        final BrowserTab tab = getActiveTab();
        if (tab != null) {
            tab.clearUrlState();
            tab.goBack();
        }
    }

    public final void goForwardInActiveTab() {
        final BrowserTab tab = getActiveTab();
        if (tab != null) {
            tab.clearUrlState();
            tab.goForward();
        }
    }

    /**
     * Clears every tab's WebView data, then the stored browsing history.
     */
    public final void clearAllData() {
        for (Object object : tabs) {
            ((BrowserTab) object).clearData();
        }

        DaoRegistry.getHistoryDao().clearHistory();
    }

    public final void startDownloadInActiveTab() {
        final BrowserTab tab = getActiveTab();
        if (tab != null) {
            tab.startDownload();
        }
    }

    /**
     * Looked up by WebView rather than using the active tab, so callbacks from background tabs
     * update their own tab.
     */
    public final void stopTab(final WebView webView) {
        final BrowserTab tab = findTab(webView);
        if (tab != null) {
            tab.stop();
        }
    }

    public final void setTabUrl(final WebView webView, final String url) {
        final BrowserTab tab = findTab(webView);
        if (tab != null) {
            tab.setUrl(url);
        }
    }

    public final void setTabUrlWithData(final WebView webView, final String url, MasterPlaylist data) {
        final BrowserTab tab = findTab(webView);
        if (tab != null) {
            tab.setUrlWithData(url, data);
        }
    }

    public final boolean hasActiveTabContent() {
        BrowserTab tab = getActiveTab();
        return (tab != null) && tab.hasContent();
    }

    /**
     * The new tab gets the placeholder mode whenever the empty container currently has children;
     * selecting it also closes the strip.
     */
    public final void addTab() {
        final BrowserTab tab = new BrowserTab(
                container,
                LayoutInflater.from(activity),
                webViewFactory,
                urlInputProvider,
                screenshotCapturer,
                hasEmptyContent(),
                tabOptions,
                screenshotListener,
                closeListener
                );

        tabs.add(tab);
        tabsContainer.addView(tab.getView());
        selectTab(tabs.size() - 1);
    }

    /**
     * Returns null when no WebView is shown, or when the shown WebView belongs to no listed tab,
     * as after removing all tabs.
     */
    public final BrowserTab getActiveTab() {
        if (browserContainer.getChildCount() <= 0) {
            return null;
        }

        final WebView webView = (WebView) browserContainer.getChildAt(0);
        return findTab(webView);
    }

    public final boolean hasTabs() {
        return tabs.size() > 0;
    }

    public final void updateUserAgent() {
        final String agent = UserAgentProvider.getUserAgent();
        for (Object object : tabs) {
            ((BrowserTab) object).setUserAgent(agent);
        }
    }

    /**
     * The strip container's visibility is the single flag for whether the tab strip is open.
     */
    public final boolean isVisible() {
        return tabsScrollContainer.getVisibility() == View.VISIBLE;
    }

    public final void toggleVisibility() {
        if (isVisible()) {
            hide();

        } else if (!isVisible()) {
            tabsScrollContainer.setVisibility(View.VISIBLE);
            // post runs the refresher right away, and it then repeats every refreshDelay.
            handler.post(refreshTask);

            // Guarded so repeated toggles do not start a second action mode.
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(actionModeCallback);
            }

            // An observer that is no longer alive must not be used.
            if (tabsContainer.getViewTreeObserver().isAlive()) {
                tabsContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
            // The drawer stays locked until hide() unlocks it.
            activity.lockDrawer();
        }
    }

    @SuppressWarnings("deprecation")
    public final void hide() {
        if (isVisible()) {
            tabsScrollContainer.setVisibility(View.GONE);
            // Stops the refresh loop started in toggleVisibility.
            handler.removeCallbacks(refreshTask);

            if (actionMode != null) {
                // actionMode is cleared after finish; the nested hide() from onDestroyActionMode
                // returns early because the strip is already gone.
                actionMode.finish();
                actionMode = null;
            }

            if (tabsContainer.getViewTreeObserver().isAlive()) {
                // removeOnGlobalLayoutListener is only available from API 16
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tabsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                } else {
                    tabsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            }
            activity.unlockDrawer();
        }
    }

    /**
     * Used by tile taps and by addTab: switch the tab, then close the strip.
     */
    public final void selectTab(int index) {
        showTab(index);
        hide();
    }

    /**
     * Children in the empty container mean the app has a placeholder to show when no page is
     * loaded.
     */
    private boolean hasEmptyContent() {
        return emptyContainer.getChildCount() > 0;
    }

    /**
     * Does nothing without placeholder content; otherwise shows the browser only when the active
     * tab has loaded a URL.
     */
    private void updateEmptyView() {
        if (hasEmptyContent()) {
            if (hasTabs() && getActiveTab().hasLoadedUrl()) {
                browserContainer.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);

            } else {
                browserContainer.setVisibility(View.GONE);
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Package-private so CloseTabClickListener can switch tabs without closing the strip.
     */
    void showTab(int i) {
        BrowserTab tab = getActiveTab();
        // Does nothing for an invalid index or a tab that is already shown.
        if (!isValidIndex(i) || tabs.get(i) == tab) {
            return;
        }

        if (tab != null) {
            tab.hide();
        }

        ((BrowserTab) tabs.get(i)).show();
        // The new tab is shown before its WebView replaces the old one, which leaves at most one
        // WebView in the container.
        browserContainer.removeAllViews();
        browserContainer.addView(((BrowserTab) tabs.get(i)).getWebView());
        updateEmptyView();
    }

    /**
     * For 3 tabs only 0, 1 and 2 are valid; the -1 sentinel used by the click listeners fails.
     */
    final boolean isValidIndex(int i) {
        return (i >= 0 && (i < tabs.size()));
    }

    /**
     * Linear scan by reference identity; returns null for a WebView owned by no tab.
     */
    private BrowserTab findTab(final WebView webView) {
        for (int i = 0; i < tabs.size(); i++) {
            if (((BrowserTab) tabs.get(i)).isWebView(webView)) {
                return ((BrowserTab) tabs.get(i));
            }
        }

        return null;
    }
}
