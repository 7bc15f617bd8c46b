/*
 * Hosts the in-app browser screen: it builds the tab controller, bookmarks panel, fullscreen video
 * handler, history list and web view factory, then routes lifecycle, back-button and menu events
 * to them. Subclasses supply the url field, an extra submit listener and the web config through
 * the abstract methods; the constructor and UrlFieldFactory call back into these. The history list
 * is made visible by HistoryCallbacks and hidden only through hideHistory, which also empties its
 * adapter. onStart saves action bar options that onStop restores, so the two calls must come in
 * pairs.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import idm.video.free.R;
import idm.video.free.activity.MasterActivity;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.progress.ProgressController;
import idm.video.free.settings.AppSettings;
import idm.video.free.viewcontainer.BaseViewContainer;

public abstract class BrowserViewContainer extends BaseViewContainer {

    private MasterActivity activity;
    /**
     * Action bar display options captured in onStart and written back in onStop; the value means
     * nothing before the first onStart.
     */
    private int savedDisplayOptions;

    private BookmarksPanel bookmarksPanel;
    View rootView;
    ToolbarContainer toolbarContainer;
    TabsController webController;
    private FullscreenVideoController fullscreenController;
    ListView historyView;

    public BrowserViewContainer(MasterActivity activity, ToolbarContainer toolbarContainer, ProgressController progressController) {
        // This abstract method is called from the constructor, before this class's fields and any
        // subclass field initializers are set, so implementations must not read them.
        BrowserHost webConfig = createWebConfig();
        this.activity = activity;
        this.toolbarContainer = toolbarContainer;
        rootView = activity.getLayoutInflater().inflate(R.layout.browser_vc, null, false);

        // UrlFieldFactory holds this container and calls its createUrlField and
        // createSubmitListener whenever the controller asks it for a url input.
        webController = new TabsController(toolbarContainer, activity, rootView, new UrlFieldFactory(BrowserViewContainer.this), webConfig, new TabOptionsController(activity));

        // Bookmarks panel
        bookmarksPanel = new BookmarksPanel(activity, webController);

        // The fullscreen controller is shared with the chrome client below, so onBackPressed can
        // close the video view that the client opened.
        fullscreenController = new FullscreenVideoController(rootView, toolbarContainer);

        BrowserWebViewClient mWebViewClient = new BrowserWebViewClient(webController);
        BrowserChromeClient mChromeClient = new BrowserChromeClient(bookmarksPanel, fullscreenController, progressController);
        DownloadHandler mDownloadHandler = new DownloadHandler();

        WebViewFactory webViewFactory = new WebViewFactory(activity, webController, mWebViewClient, mChromeClient, mDownloadHandler);

        // The controller and factory refer to each other, so the factory is injected only after
        // both exist.
        webController.setWebViewFactory(webViewFactory);

        this.historyView = (ListView) rootView.findViewById(R.id.historyView);
        // The adapter reports through HistoryCallbacks, which toggles historyView and loads picked
        // urls into the active tab.
        historyView.setAdapter(new HistoryAdapter(this.activity, new HistoryCallbacks(BrowserViewContainer.this)));
        Drawable divider = historyView.getDivider();
        // This converts 8dp to pixels for the current screen; for example, at density 2.0 it gives
        // 16 px, inset on both the left and right of each divider.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.activity.getResources().getDisplayMetrics());
        historyView.setDivider(new InsetDrawable(divider, padding, 0, padding, 0));

        // icon cache
        File iconCacheDir = this.activity.getDir("icons", Context.MODE_PRIVATE);
        WebIconDatabase.getInstance().open(iconCacheDir.getPath());

        // Opens an initial tab when the container is created.
        webController.addTab();
    }

    // subclasses behaviour
    protected abstract EditText createUrlField(LayoutInflater inflater);

    protected abstract UrlSubmitListener createSubmitListener();

    protected abstract BrowserHost createWebConfig();


    @Override
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        ActionBar actionBar = activity.getSupportActionBar();
        // Saved before the title is hidden, so onStop can restore the exact original options.
        savedDisplayOptions = actionBar.getDisplayOptions();
        actionBar.setDisplayShowTitleEnabled(false);
        activity.setTitle(R.string.browserViewContainerTitle);
        webController.showActiveTab();
    }

    @Override
    public final void onStop() {
        super.onStop();
        activity.getSupportActionBar().setDisplayOptions(savedDisplayOptions);
        // The toolbar container comes from outside this screen, so its views are removed when this
        // screen stops.
        toolbarContainer.removeAllViews();
        webController.hideActiveTab();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webController.clearTabs();
        // Clears the icons stored in the database opened in the constructor.
        WebIconDatabase.getInstance().removeAllIcons();
    }

    @Override
    public final View getView() {
        return rootView;
    }


    /**
     * Closes the topmost overlay in a fixed order: fullscreen video, tab list, bookmarks, history.
     * Only then does it try page-back navigation. The base class handles the press only when none
     * of these applies; otherwise true is returned.
     */
    @Override
    public final boolean onBackPressed() {
        // check if fullscreen video is being displayed and close it
        if (fullscreenController.isShowingCustomView()) {
            fullscreenController.hideCustomView();
        }
        // or check if tab list view is being displayed and close it
        else if (webController.isVisible()) {
            webController.hide();
        }
        // otherwise check if bookmarks view is being displayed and close it
        else if (bookmarksPanel.isShowing()) {
            bookmarksPanel.hide();
        }
        // or check if history view is being displayed and close it
        else if (isHistoryVisible()) {
            hideHistory();
        }
        // or check if web view can go back a page in history and does so
        else if (webController.canGoBackInActiveTab()) {
            webController.goBackInActiveTab();
        } else
        // Default
        {
            return super.onBackPressed();
        }

        return true;
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // add download menu
        if (webController.hasActiveTabContent()) {
            // The string resource id also serves as the item id, which the first case of
            // onOptionsItemSelected matches.
            MenuItem downItem = menu.add(0,
                    R.string.downloadMediaMenuTxt, 0,
                    R.string.downloadMediaMenuTxt).setIcon(R.drawable.ic_menu_download_ready);

            // 2 equals MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes in the action bar when
            // there is space.
            MenuItemCompat.setShowAsAction(downItem, 2);
        }

        // add default menu
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.browser_vc_actions, menu);

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every handled action except the download also closes the history list, and every handled
        // case returns true.
        switch (item.getItemId()) {

            case R.string.downloadMediaMenuTxt: {
                webController.startDownloadInActiveTab();
                break;
            }

            case R.id.bookmarks: {
                bookmarksPanel.toggle();
                hideHistory();
                break;
            }

            case R.id.back: {
                webController.goBackInActiveTab();
                hideHistory();
                break;
            }
            case R.id.forward: {
                webController.goForwardInActiveTab();
                hideHistory();
                break;
            }
            case R.id.home: {
                webController.loadHomePage();
                hideHistory();
                break;
            }
            case R.id.tabs: {
                webController.toggleVisibility();
                hideHistory();
                break;
            }
            case R.id.clearData: {
                // Clear form data, username and password
                CookieSyncManager.createInstance(activity);
                // Clears saved form data, site passwords and HTTP auth credentials from the shared
                // WebView database.
                WebViewDatabase database = WebViewDatabase.getInstance(activity);
                database.clearFormData();
                database.clearUsernamePassword();
                database.clearHttpAuthUsernamePassword();
                // On Lollipop and later, removeAllCookies with a null callback runs without
                // reporting completion; older releases use the deprecated synchronous call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().removeAllCookies(null);
                } else {
                    CookieManager.getInstance().removeAllCookie();
                }

                // After the shared databases, the tab controller clears its own data, and then the
                // confirmation toast is shown.
                webController.clearAllData();
                Toast.makeText(activity, R.string.dataClearedMsg, Toast.LENGTH_SHORT).show();
                hideHistory();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Unlike HistoryCallbacks.onSelect, this loads the url without hiding the history list or the
     * keyboard.
     */
    public final void loadUrl(String url) {
        webController.loadUrlInActiveTab(url);
    }

    public final void updateUserAgent() {
        this.webController.updateUserAgent();
    }

    /**
     * Hiding also empties the adapter. The next time text is typed, UrlTextWatcher reloads the
     * entries from the databases before filtering.
     */
    final void hideHistory() {
        if (this.isHistoryVisible()) {
            this.historyView.setVisibility(View.GONE);
            this.getHistoryAdapter().clearEntries();
        }
    }

    final boolean isHistoryVisible() {
        return this.historyView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the setting on every call, so a change takes effect at the next keystroke without
     * rebuilding the screen.
     */
    static boolean isHistoryEnabled() {
        return AppSettings.isBrowserHistoryEnabled();
    }

    /**
     * Returns null only when historyView is null; otherwise the cast relies on the HistoryAdapter
     * set in the constructor.
     */
    final HistoryAdapter getHistoryAdapter() {
        return this.historyView != null ? (HistoryAdapter) this.historyView.getAdapter() : null;
    }
}
