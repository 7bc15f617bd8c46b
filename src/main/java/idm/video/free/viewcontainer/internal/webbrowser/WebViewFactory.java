/*
 * Creates each tab's WebView with the shared clients, download listener and settings, then loads
 * the start page into it. The container builds the clients once and passes them in, so every view
 * made here reports to the same handlers. loadStartPage is set true in the constructor, and
 * nothing here changes it.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import idm.video.free.MyApplication;
import idm.video.free.settings.AppSettings;
import idm.video.free.settings.LayoutParamsHolder;

public final class WebViewFactory {

    private Activity activity;
    private TabsController controller;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    private DownloadListener downloadListener;
    private boolean loadStartPage;

    public WebViewFactory(Activity activity, TabsController controller, WebViewClient webViewClient,
                          WebChromeClient chromeClient, DownloadListener downloadListener) {
        this.activity = activity;
        this.controller = controller;
        this.webViewClient = webViewClient;
        this.chromeClient = chromeClient;
        this.downloadListener = downloadListener;
        this.loadStartPage = true;
    }

    /*
     * Initializes and returns a new WebView object with default settings
     */
    public WebView createWebView() {
        WebView webView = new WebView(activity);
        // The same shared layout params object is set on every WebView created here.
        webView.setLayoutParams(LayoutParamsHolder.matchParentParams);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setAllowFileAccess(true);
        // The user agent is read once for each view, when it is created.
        webView.getSettings().setUserAgentString(UserAgentProvider.getUserAgent());
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB limit for the application cache.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // The application cache is kept in the app's cache directory.
        webView.getSettings().setAppCachePath(MyApplication.getInstance().getCacheDir().getAbsolutePath());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        // Before API 17 every public method of the bridge, getClass() included, reaches page scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.addJavascriptInterface(new MyJsInterface(activity, webView, controller), "AppJsInterface");
        // Takes focus when created; TouchFocusListener regains focus on later touches.
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new TouchFocusListener());
        // loadStartPage is always true here, so every new view starts at the start page configured
        // in settings.
        if(loadStartPage) {
            webView.loadUrl(AppSettings.getBrowserStartPage());
        }
        return webView;
    }

    public boolean isLoadStartPage() {
        return loadStartPage;
    }
}
