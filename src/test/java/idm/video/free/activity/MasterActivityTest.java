/*
 * Starts MasterActivity through Robolectric, with or without the APP_START_VIEW extra. The tests
 * then check which view fills content_frame, the title, and whether the drawer list is visible.
 * Drawer entries are pressed by position, as the tests below show: 0 browser, 1 files, 2
 * downloads, 3 settings, 4 share and 5 exit. Each call to start builds a fresh activity, but
 * something kept beyond the activity makes the second launch in one test behave as a later launch.
 * After any action the main looper is idled so posted work runs before the assertions.
 */
package idm.video.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app shell from its own start: the first launch, the start view, the drawer entries, and the
 * menu key, home button and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    /**
     * Replaced on each start, so it always names the latest launched activity.
     */
    private MasterActivity activity;

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    private void start(String startView) {
        Intent intent = new Intent(TestDevice.app(), MasterActivity.class);
        // With a null start view the intent carries no extra, and the activity starts on the
        // browser.
        if (startView != null) {
            intent.putExtra("APP_START_VIEW", startView);
        }
        activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void firstLaunchOpensDrawerOverBrowserAndLaterLaunchesDoNot() {
        start(null);
        assertTrue(drawerOpen());
        assertEquals(R.id.browserViewContainer, shown());
        // A second activity in the same test counts as a later launch, so the drawer stays shut.
        start(null);
        assertFalse(drawerOpen());
        assertEquals(R.id.browserViewContainer, shown());
    }

    @Test
    public void startViewExtraStartsOnFilesOrDownloads() {
        start("SHOW_FILE_VIEW_PARAM");
        assertEquals(R.id.fileListContainer, shown());
        assertEquals("Files", activity.getTitle().toString());
        start("SHOW_DOWNLOAD_VIEW_PARAM");
        assertEquals(R.id.downloadList, shown());
        assertEquals("Downloads", activity.getTitle().toString());
    }

    @Test
    public void drawerEntriesSwitchTheViewAndCloseTheDrawer() {
        start(null);
        tap(1);
        assertEquals(R.id.fileListContainer, shown());
        assertFalse(drawerOpen());
        tap(2);
        assertEquals(R.id.downloadList, shown());
        assertEquals("Downloads", activity.getTitle().toString());
        tap(0);
        assertEquals(R.id.browserViewContainer, shown());
        assertEquals("Browser", activity.getTitle().toString());
    }

    @Test
    public void settingsEntryOpensTheSettingsScreen() {
        start(null);
        // Settings opens a separate activity; the content frame keeps showing the browser
        // underneath.
        tap(3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.browserViewContainer, shown());
    }

    @Test
    public void shareEntryOpensChooserWithStoreLink() {
        start(null);
        tap(4);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent carries
        // the store page link as its text.
        Intent share = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=idm.video.free", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitEntryFinishesAndSuppressesAds() {
        start(null);
        tap(5);
        assertTrue(activity.isFinishing());
        // Exiting also sets the application's ads-suppressed flag, which outlives the finished
        // activity.
        assertTrue(MyApplication.getInstance().isAdsSuppressed());
    }

    @Test
    public void menuKeyAndToolbarHomeButtonToggleTheDrawer() {
        start(null);
        // The drawer starts open because this is the first launch.
        assertTrue(drawerOpen());
        menuKey();
        assertFalse(drawerOpen());
        menuKey();
        assertTrue(drawerOpen());
        homeButton().performClick();
        assertFalse(drawerOpen());
        homeButton().performClick();
        assertTrue(drawerOpen());
    }

    @Test
    public void backClosesTheDrawerThenLetsTheViewGoBackThenOpensTheDrawer() {
        start(null);
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.browserViewContainer)).getChildAt(0);
        // Two entries give the page a history of a then b, with b current.
        shadowOf(page).pushEntryToHistory("http://a.example.org/");
        shadowOf(page).pushEntryToHistory("http://b.example.org/");
        // The first back only closes the drawer that the first launch opened; the page stays on b.
        activity.onBackPressed();
        assertFalse(drawerOpen());
        assertEquals("http://b.example.org/", page.getUrl());
        // With the drawer shut, back takes the page to its previous entry.
        activity.onBackPressed();
        assertFalse(drawerOpen());
        assertEquals("http://a.example.org/", page.getUrl());
        // With no page history left, back opens the drawer and does not finish the activity.
        activity.onBackPressed();
        assertTrue(drawerOpen());
        assertFalse(activity.isFinishing());
    }

    private boolean drawerOpen() {
        // The drawer counts as open when its list is visible.
        return activity.findViewById(R.id.menu_drawer_list).getVisibility() == View.VISIBLE;
    }

    /**
     * The id that marks the view shown in the content frame: the browser's page container, the
     * file list or the download list.
     */
    private int shown() {
        View content = ((ViewGroup) activity.findViewById(R.id.content_frame)).getChildAt(0);
        // Checked in this order; 0 means none of the three ids is under the frame's first child.
        for (int id : new int[] {R.id.browserViewContainer, R.id.fileListContainer, R.id.downloadList}) {
            if (content.findViewById(id) != null) {
                return id;
            }
        }
        return 0;
    }

    private void tap(int entry) {
        ListView drawer = activity.findViewById(R.id.menu_drawer_list);
        // performItemClick goes through the list's item click listener, as a user tap would.
        shadowOf(drawer).performItemClick(entry);
        idle();
    }

    private void menuKey() {
        // Calls onKeyUp directly with an up event for the menu key, without going through key
        // dispatch.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    }

    private View homeButton() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child of the toolbar is taken as the navigation button that
            // toggles the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Reached only when the toolbar has no ImageButton; asserting on null fails the test with
        // this message, so the return after it never runs.
        assertNotNull("no home button", null);
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
