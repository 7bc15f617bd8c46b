/*
 * Handles navigation events for browser tabs. It records visited pages in history and, when a page
 * starts, notifies the tab controller and the interstitial manager. It loads a script URL into
 * each finished page and intercepts YouTube links to show a dialog instead of loading them. Both
 * shouldOverrideUrlLoading overloads go through handleUrl, so the string and request callbacks
 * decide the same way.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import idm.video.free.ads.InterstitialManager;
import idm.video.free.database.DaoRegistry;
import idm.video.free.model.HistoryItem;
import idm.video.free.filetype.UrlCodec;
import idm.video.free.filetype.UrlUtils;
import idm.video.free.filetype.YoutubeUrlChecker;
import idm.video.free.settings.AppSettings;

public final class BrowserWebViewClient extends WebViewClient {
    /**
     * The script URL is fetched once, when the class loads, and reused for every page.
     */
    private static final String pageScript = JsInjector.getScriptUrl();
    private TabsController tabs;
    private boolean historyTracking;

    public BrowserWebViewClient(TabsController tabs) {
        this.tabs = tabs;
        // historyTracking is private and no method here changes it, so recording depends only on
        // the reload flag and the app setting.
        this.historyTracking = true;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (!isReload && this.historyTracking && AppSettings.isBrowserHistoryEnabled()) {
            // URLs without a scheme and file URLs are not recorded
            boolean skipHistory = true;
            if (url.contains("://")) {
                String protocol = UrlUtils.getProtocol(url);
                // A URL whose protocol cannot be read is still recorded.
                if (protocol == null || !protocol.equals("file")) {
                    skipHistory = false;
                }
            }
            if (!skipHistory) {
                // The original URL is stored rather than url, and BrowserChromeClient later
                // renames the entry using the same decoded key.
                String originalUrl = UrlCodec.decodeUrlQuietly(view.getOriginalUrl());
                DaoRegistry.getHistoryDao().addHistory(new HistoryItem(originalUrl));
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.tabs.stopTab(view);
        InterstitialManager.showOnPageLoad();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        view.loadUrl(pageScript);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @Override
    @SuppressLint("NewApi")
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    private static boolean handleUrl(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; true means the dialog took its
        // place and the page is not loaded.
        if (!YoutubeUrlChecker.isYoutubeUrl(url)) {
            return false;
        }
        YoutubeUrlChecker.showYoutubeDialog(view.getContext());
        return true;
    }
}
