/*
 * Drives the browser screen of MasterActivity under Robolectric and checks what a user would see
 * and what the app asks for: URLs recorded by the WebView shadow, view visibility, dialogs and
 * download service starts. Each test writes the preferences it needs, calls start() to build the
 * activity, then acts through small helpers that always end with idle() so that posted work has
 * run before any assertion. page() and bridge() look up the active tab again on every call, so
 * they follow tab switches. nextStart() consumes the queue of started services, so each started
 * download can be read only once.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.TestServer;
import idm.video.free.activity.MasterActivity;
import idm.video.free.download.DownloadActions;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The browser view in a running MasterActivity, used as a user would: the URL field, the menu, the
 * tab strip and the bookmarks panel. The page's part is played by calling the tab's WebView
 * clients, download listener and AppJsInterface bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String START_PAGE = "http://Start.Example.org/Home";
    /**
     * Set by start(); null until then, so the view helpers may only be used after a test has
     * called start().
     */
    private MasterActivity activity;

    @Before
    public void setUp() {
        TestDevice.setUp();
        // Both preferences are committed before any test calls start(), so the activity built
        // there already sees them; tests that need other settings write them before start() as
        // well.
        setting("wasApplicationLaunched", true);
        setting("browserStartPage", "Start.Example.org/Home");
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle() that
        // follows runs main-looper work posted during those steps.
        activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        idle();
    }

    private void start() {
        start(new Intent(TestDevice.app(), MasterActivity.class));
    }

    @Test
    public void firstTabOpensStartPage() {
        start();
        // The shadow records the argument of the last loadUrl call; no page is fetched.
        assertEquals(START_PAGE, shadowOf(page()).getLastLoadedUrl());
        assertEquals("Browser", activity.getTitle().toString());
    }

    @Test
    public void typedTextOpensUrlOrSearchAndYoutubeShowsInfoInstead() {
        start();
        submit("example.com/a");
        assertEquals("http://example.com/a", shadowOf(page()).getLastLoadedUrl());
        submit("cats");
        // A single word is sent as a Google search query instead.
        assertEquals("https://www.google.com/search?q=cats", shadowOf(page()).getLastLoadedUrl());

        submit("m.youtube.com/watch?v=1");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.youtubeInfoDialogSummary), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A YouTube address opens the info dialog and loads nothing, so the last loaded URL is
        // still the search from before.
        assertEquals("https://www.google.com/search?q=cats", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void tabStripShowsThumbnailsAndLocksDrawerUntilHidden() {
        start();
        menu(R.id.tabs);
        View tab = strip().getChildAt(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsScrollViewContainer).getVisibility());
        // The strip holds the only tab, with a thumbnail and, since no title has been received,
        // the URL as its title.
        assertNotNull(((ImageView) tab.findViewById(R.id.screenShot)).getDrawable());
        assertEquals(START_PAGE, ((TextView) tab.findViewById(R.id.title)).getText().toString());
        // While the strip is open the menu key must leave the drawer closed; once back has hidden
        // the strip, the same key shows the drawer.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.GONE, activity.findViewById(R.id.menu_drawer_list).getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.tabsScrollViewContainer).getVisibility());
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_drawer_list).getVisibility());
    }

    @Test
    public void tabsAreAddedSelectedAndClosedWithTheNeighbourBecomingActive() {
        start();
        WebView first = page();
        menu(R.id.tabs);
        click(R.id.addTab);
        // The new tab's WebView is now child 0 of browserViewContainer, which is why page()
        // returns it.
        WebView second = page();
        assertTrue(second != first);
        assertEquals(START_PAGE, shadowOf(second).getLastLoadedUrl());
        assertEquals(2, strip().getChildCount());

        menu(R.id.tabs);
        // Clicking the thumbnail of the first strip entry makes that tab active again and hides
        // the strip.
        strip().getChildAt(0).findViewById(R.id.screenShot).performClick();
        idle();
        assertTrue(page() == first);
        assertEquals(View.GONE, activity.findViewById(R.id.tabsScrollViewContainer).getVisibility());

        menu(R.id.tabs);
        // Closing the active tab makes its neighbour active and destroys the closed WebView.
        strip().getChildAt(0).findViewById(R.id.closeTab).performClick();
        idle();
        assertTrue(page() == second);
        assertEquals(1, strip().getChildCount());
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void removeAllTabsLeavesOneFreshTab() {
        start();
        menu(R.id.tabs);
        click(R.id.addTab);
        WebView second = page();
        menu(R.id.tabs);
        // Removing all tabs destroys every WebView and still leaves one new tab, which loads the
        // start page again.
        click(R.id.removeAllTabs);
        assertEquals(1, strip().getChildCount());
        assertTrue(shadowOf(second).wasDestroyCalled());
        assertTrue(page() != second);
        assertEquals(START_PAGE, shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void visitedPageIsRecordedRenamedSuggestedOpenedAndClearedWithData() throws Exception {
        start();
        submit("history.example.net/page");
        WebView page = page();
        // a link in the page leads on to a path in capitals
        shadowOf(page).pushEntryToHistory("http://history.example.net/Docs/Beta.html");
        // The visit is recorded first and the title arrives for it afterwards; the test expects
        // the title to be stored with that entry.
        shadowOf(page).getWebViewClient().doUpdateVisitedHistory(page, "http://history.example.net/Docs/Beta.html", false);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Remembered Page");
        submit("elsewhere.org");
        // The lower-case query docs/beta finds the entry stored as /Docs/Beta.html, so matching
        // ignores case; the next query finds the same entry by the start of its title.
        assertEquals("Remembered Page", ((TextView) suggestion("docs/beta").findViewById(R.id.title)).getText().toString());

        View row = suggestion("Remember");
        assertEquals("http://history.example.net/Docs/Beta.html", ((TextView) row.findViewById(R.id.url)).getText().toString());
        // Clicking a suggestion loads its URL in the same WebView and hides the list.
        row.performClick();
        idle();
        assertEquals("http://history.example.net/Docs/Beta.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.historyView).getVisibility());

        menu(R.id.clearData);
        // type() is used rather than suggestion(), because after Clear data no row is expected and
        // suggestion() would wait for one.
        type("Remember");
        assertEquals(0, history().getAdapter().getCount());
    }

    @Test
    public void bookmarkIsAddedWithTitleAndIconSuggestedOpenedAndRemoved() throws Exception {
        start();
        submit("bookmarked.example.com");
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The favicon is set on the shadow; the bookmark row must show this very Bitmap instance.
        shadowOf(page()).setFavicon(icon);
        menu(R.id.bookmarks);
        click(R.id.addButton);
        TableLayout table = activity.findViewById(R.id.bookmarksTable);
        assertEquals(1, table.getChildCount());
        View row = table.getChildAt(0);
        assertEquals(page().getTitle(), ((TextView) row.findViewById(R.id.filename)).getText().toString());
        assertTrue(((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap() == icon);

        // The bookmarks menu item toggles the panel, so this call closes the panel opened above.
        menu(R.id.bookmarks);
        submit("other.example.com");
        ImageView suggested = (ImageView) suggestion("bookmarked.example").findViewById(R.id.icon);
        // A bookmarked entry is suggested with the bookmark drawable, not its favicon;
        // getCreatedFromResId tells which resource the drawable came from.
        assertEquals(R.drawable.ic_history_bookmark_icon, shadowOf(suggested.getDrawable()).getCreatedFromResId());
        submit("other.example.com");

        menu(R.id.bookmarks);
        // The row view kept from before is still the one in the table; clicking its name loads the
        // bookmark and closes the panel.
        row.findViewById(R.id.filename).performClick();
        assertEquals("http://bookmarked.example.com", shadowOf(page()).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.bookmarksContainer).getVisibility());

        menu(R.id.bookmarks);
        row.findViewById(R.id.removeButton).performClick();
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void backForwardAndHomeMoveThePage() {
        start();
        shadowOf(page()).pushEntryToHistory("http://a.example.org/");
        // pushEntryToHistory adds entries to the shadow's back-forward list, so back and forward
        // move between them without a load; getUrl is checked, not getLastLoadedUrl.
        shadowOf(page()).pushEntryToHistory("http://b.example.org/");
        menu(R.id.back);
        assertEquals("http://a.example.org/", page().getUrl());
        menu(R.id.forward);
        assertEquals("http://b.example.org/", page().getUrl());
        // With history to go back to, back moves the page back and leaves the drawer closed.
        activity.onBackPressed();
        assertEquals("http://a.example.org/", page().getUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_drawer_list).getVisibility());
        submit("away.example.org");
        menu(R.id.home);
        assertEquals(START_PAGE, shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void scriptRunWhenPageFinishesReportsThePagesVideo() {
        start();
        // Finishing a page makes the app inject its video-finding script as a javascript: URL,
        // which the shadow records as the last loaded URL.
        shadowOf(page()).getWebViewClient().onPageFinished(page(), START_PAGE);
        String script = shadowOf(page()).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        Context js = Context.enter();
        try {
            // Level -1 runs the script in Rhino's interpreter, with no class generation.
            js.setOptimizationLevel(-1);
            Scriptable scope = js.initStandardObjects();
            // The bridge object is given to the script under the name AppJsInterface, so the
            // script's calls reach the app's MyJsInterface.
            ScriptableObject.putProperty(scope, "AppJsInterface", Context.javaToJS(bridge(), scope));
            // A fake DOM: one video element with empty src and currentSrc whose source children
            // are an HLS playlist and an MP4; any other tag gives an empty list.
            js.evaluateString(scope, "function el(src, sources) {"
                    + " return {src: src, currentSrc: '', getElementsByTagName: function(t) { return t == 'source' ? sources : []; }}; }"
                    + "var document = {getElementsByTagName: function(tag) { return tag != 'video' ? []"
                    + " : [el('', [{src: 'http://cdn.example.org/a.m3u8'}, {src: 'http://cdn.example.org/a.mp4'}])]; }};",
                    "page", 1, null);
            // The prefix is cut off, leaving only the script body for Rhino.
            js.evaluateString(scope, script.substring("javascript:".length()), "script", 1, null);
        } finally {
            Context.exit();
        }
        idle();
        click(R.string.downloadMediaMenuTxt);
        // The MP4 is chosen even though the .m3u8 is listed first.
        assertEquals("http://cdn.example.org/a.mp4", startedDownload().getStringExtra("URL_PARAM"));
    }

    @Test
    public void reportedVideoShowsDownloadActionThatDownloadsIt() {
        start();
        assertNull(downloadAction());
        // The two URLs come as a JSON array; as in the script test, the MP4 is chosen over the
        // playlist.
        bridge().videosReady("[\"http://cdn.example.org/list.m3u8\",\"http://cdn.example.org/clip.mp4\"]");
        idle();
        click(R.string.downloadMediaMenuTxt);
        Intent start = startedDownload();
        assertEquals("http://cdn.example.org/clip.mp4", start.getStringExtra("URL_PARAM"));
        // The file is named after the last segment of the URL.
        assertTrue(start.getStringExtra("FILEPATH_PARAM").endsWith("/clip.mp4"));
        // The action is removed once its download has started.
        assertNull(downloadAction());
    }

    @Test
    public void withShowDialogSetTheDownloadActionAsksFirst() {
        setting("downloadShowDialog", true);
        start();
        bridge().audioReady("http://cdn.example.org/song.mp3");
        idle();
        click(R.string.downloadMediaMenuTxt);
        // The dialog is filled with the URL's last segment as filename and with the URL itself.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("song.mp3", ((EditText) dialog.findViewById(R.id.filename)).getText().toString());
        assertEquals("http://cdn.example.org/song.mp3", ((EditText) dialog.findViewById(R.id.url)).getText().toString());
        // nextStart() is used because null is expected here and startedDownload() would fail its
        // assertion.
        assertNull(nextStart());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://cdn.example.org/song.mp3", startedDownload().getStringExtra("URL_PARAM"));
    }

    @Test
    public void masterPlaylistOpensQualityDialogAndDownloadsTheChosenStream() throws Exception {
        // try-with-resources closes the server when the test ends, even when it fails.
        try (TestServer server = new TestServer()) {
            // A master playlist with two variants, 2.5 Mbps at 1280x720 and 0.8 Mbps at 640x360,
            // each pointing to a relative index.
            server.serve("/live/master.m3u8", ("#EXTM3U\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nhi/index.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlo/index.m3u8\n")
                    .getBytes(StandardCharsets.UTF_8), false);
            start();
            bridge().videoReady(server.url("/live/master.m3u8"));
            // The action shows only after the playlist has been fetched, which idle() alone does
            // not wait for, so the test polls.
            TestDevice.waitFor("the Download action", new TestDevice.Condition() {
                @Override
                public boolean holds() {
                    return downloadAction() != null;
                }
            });
            click(R.string.downloadMediaMenuTxt);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(2, dialog.getListView().getCount());
            // Item 1 is the 720p stream, so the lower bandwidth comes first; BANDWIDTH=2500000
            // shows as 2.50 Mbps and 1280x720 as 720p.
            assertEquals("720p 2.50 Mbps", dialog.getListView().getAdapter().getItem(1).toString());
            shadowOf(dialog.getListView()).performItemClick(1);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The chosen variant's relative hi/index.m3u8 is resolved against /live/master.m3u8,
            // giving /live/hi/index.m3u8.
            assertEquals(server.url("/live/hi/index.m3u8"), startedDownload().getStringExtra("URL_PARAM"));
        }
    }

    @Test
    public void fileOfferedByThePageIsDownloadedUnderItsDispositionOrUrlName() {
        start();
        // The filename in the Content-Disposition value names the file even though the URL ends in
        // get?id=7; the URL itself is passed on unchanged.
        shadowOf(page()).getDownloadListener().onDownloadStart("http://files.example.org/get?id=7", "agent",
                "attachment; filename=\"movie.mp4\"", "video/mp4", 100);
        Intent named = startedDownload();
        assertEquals("http://files.example.org/get?id=7", named.getStringExtra("URL_PARAM"));
        assertTrue(named.getStringExtra("FILEPATH_PARAM").endsWith("/movie.mp4"));

        // With no disposition, the last path segment report.pdf names the file.
        shadowOf(page()).getDownloadListener().onDownloadStart("http://files.example.org/dir/report.pdf", "agent",
                null, "application/pdf", 100);
        assertTrue(startedDownload().getStringExtra("FILEPATH_PARAM").endsWith("/report.pdf"));
    }

    @Test
    public void fullscreenVideoHidesThePageUiAndBackRestoresIt() {
        start();
        // A one-element array, so that the anonymous callback can set a flag the test reads.
        final boolean[] hidden = new boolean[1];
        View video = new View(activity);
        // A page going fullscreen hands its view here; the app must put it into videoPlayerView
        // and hide the toolbar and the content.
        shadowOf(page()).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contentView).getVisibility());
        assertTrue(video.getParent() == activity.findViewById(R.id.videoPlayerView));

        // Back leaves fullscreen: the callback is told, the view is detached and the page UI shows
        // again.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentView).getVisibility());
        assertNull(video.getParent());
    }

    @Test
    public void pageProgressMovesTheToolbarBar() {
        start();
        ProgressBar bar = activity.findViewById(R.id.toolbarProgressBar);
        // Partial progress shows the bar with that value; at 100 the bar is hidden.
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void userAgentIsTheSettings() {
        setting("browserUserAgent", "TestAgent/1.0");
        start();
        assertEquals("TestAgent/1.0", page().getSettings().getUserAgentString());
    }

    @Test
    public void browserPickedAfterStartingOnFilesShowsItsPage() {
        // Drawer item 0 is the browser; choosing it after a start on the files view must show the
        // URL field, resume the WebView and load the start page.
        start(new Intent(TestDevice.app(), MasterActivity.class).putExtra("APP_START_VIEW", "SHOW_FILE_VIEW_PARAM"));
        ListView drawer = activity.findViewById(R.id.menu_drawer_list);
        shadowOf(drawer).performItemClick(0);
        idle();
        assertEquals("Browser", activity.getTitle().toString());
        assertNotNull(urlField());
        assertTrue(shadowOf(page()).wasOnResumeCalled());
        assertEquals(START_PAGE, shadowOf(page()).getLastLoadedUrl());
    }

    private WebView page() {
        // The active tab's WebView is child 0 of browserViewContainer; it is looked up on each
        // call, not cached, so it follows tab changes.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.browserViewContainer)).getChildAt(0);
    }

    private MyJsInterface bridge() {
        // The object the app registered with addJavascriptInterface as AppJsInterface; tests call
        // it as the page's script would.
        return (MyJsInterface) shadowOf(page()).getJavascriptInterface("AppJsInterface");
    }

    private ViewGroup strip() {
        return activity.findViewById(R.id.tabsContainer);
    }

    private ListView history() {
        return activity.findViewById(R.id.historyView);
    }

    private EditText urlField() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The URL field is the toolbar's first EditText child; null when the toolbar has none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof EditText) {
                return (EditText) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    private android.view.MenuItem downloadAction() {
        // The Download item uses the string resource id as its menu item id; findItem gives null
        // while the item is absent.
        return ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.string.downloadMediaMenuTxt);
    }

    private void type(String text) {
        // setText fires the field's text watchers; idle() then runs whatever they posted.
        urlField().setText(text);
        idle();
    }

    private void submit(String text) {
        type(text);
        // Only the ACTION_DOWN event of Enter is sent.
        urlField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * Types the text and returns the first suggestion row shown under the URL field.
     */
    private View suggestion(String text) throws Exception {
        type(text);
        // Suggestions fill in after typing, so this polls until the list is shown with at least
        // one row.
        TestDevice.waitFor("suggestions", new TestDevice.Condition() {
            @Override
            public boolean holds() {
                return history().getVisibility() == View.VISIBLE && history().getChildCount() > 0;
            }
        });
        return history().getChildAt(0);
    }

    private void menu(int id) {
        ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Intent nextStart() {
        Intent intent;
        // Started services are taken off the queue in order; intents with other actions are
        // skipped and dropped, so each call returns the next download start not yet read.
        while ((intent = shadowOf(TestDevice.app()).getNextStartedService()) != null) {
            if (DownloadActions.ACTION_START_DOWNLOAD_REQ.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private Intent startedDownload() {
        Intent intent = nextStart();
        assertNotNull("no download started", intent);
        return intent;
    }

    private static void setting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TestDevice.app()).edit();
        // Any value that is not a Boolean is cast to String, so other types throw
        // ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit() writes at once, so the value is in place before start() runs.
        editor.commit();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, where the app's posted work after a click,
        // key or load takes place.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
