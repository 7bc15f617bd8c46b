/*
 * Forwards page events from a WebView to the browser's other parts. Load progress goes to the
 * progress controller, and page titles rename the history entry for the page's original URL.
 * Favicons go to the bookmarks panel, and fullscreen custom views go to the fullscreen controller.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import idm.video.free.database.DaoRegistry;
import idm.video.free.filetype.UrlCodec;
import idm.video.free.progress.ProgressController;

public final class BrowserChromeClient extends WebChromeClient {
    private BookmarksPanel bookmarksPanel;
    private boolean historyEnabled;
    private FullscreenVideoController fullscreenController;
    private ProgressController progressListener;

    public BrowserChromeClient(BookmarksPanel bookmarksPanel, FullscreenVideoController fullscreenController, ProgressController progressListener) {
        this.bookmarksPanel = bookmarksPanel;
        this.fullscreenController = fullscreenController;
        this.progressListener = progressListener;
        // historyEnabled is private and no method of this class changes it, so every received
        // title is written to history.
        this.historyEnabled = true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.progressListener.setProgress(progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (this.historyEnabled) {
            // The original URL is decoded with the same UrlCodec call that BrowserWebViewClient
            // uses when it adds history, so the rename uses the same key as the stored entry.
            DaoRegistry.getHistoryDao().renameHistory(UrlCodec.decodeUrlQuietly(view.getOriginalUrl()), title);
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        // This uses the current URL, not the original one; saveIcon stores the icon only when a
        // bookmark matches that URL.
        this.bookmarksPanel.saveIcon(view.getUrl(), icon);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.fullscreenController.showCustomView(view, callback);
    }

    @Override
    public final void onHideCustomView() {
        this.fullscreenController.hideCustomView();
    }
}
