/*
 * Drives the folder picker through Robolectric against a real directory tree. setUp builds a
 * download root holding a.mp4, sub/x.mp4, sub/inner and other, plus an empty sibling folder named
 * next, and only then starts the picker. Tests act through row, check, tap and select: these find
 * rows by name in the picker's list, press its Select button and read the toast each press leaves.
 * choose walks one level up, picks next and answers the move dialog, then waits for the picker to
 * finish before checking the stored root and the files on disk.
 */
package idm.video.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.settings.AppSettings;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The download folder picker as the settings screen opens it: refusals, a good choice with and
 * without moving the old folder's contents, and Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDestinationPickActivityTest {
    /**
     * The download root path stored in AppSettings before the picker opens; tests compare the
     * setting against it to show that a refusal or Cancel left it alone.
     */
    private String root;
    /**
     * Empty sibling of the root in the same storage folder, so it passes every refusal.
     */
    private File next;
    private DownloadDestinationPickActivity activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        File storage = Environment.getExternalStorageDirectory();
        root = new File(storage, "IDM Video Download Manager").getAbsolutePath();
        AppSettings.setDownloadDirectoryRoot(root);
        // mkdirs on sub/inner also creates sub, so sub is a folder inside the root that holds a
        // folder of its own.
        new File(root, "sub/inner").mkdirs();
        new File(root, "other").mkdirs();
        new File(root, "a.mp4").createNewFile();
        new File(root, "sub/x.mp4").createNewFile();
        next = new File(storage, "next");
        next.mkdirs();
        // The activity is built after the folders exist so its first listing already shows them.
        activity = Robolectric.buildActivity(DownloadDestinationPickActivity.class).setup().get();
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        // Each refusal depends on what is still marked: first nothing, then sub and other, then
        // sub alone (which lies inside the root), then a.mp4 alone after a second check on sub
        // unmarks it.
        assertEquals("Select a folder first.", select());
        check("sub");
        check("other");
        assertEquals("Select only one folder.", select());
        // A second check on a row unmarks it, leaving only sub marked.
        check("other");
        assertEquals("The new folder cannot be inside the current download folder.", select());
        check("sub");
        check("a.mp4");
        assertEquals("The selected item is not a folder.", select());
        // up to the file system's root, then into a folder nobody may write to
        while (!"/".equals(((TextView) list().getAdapter().getView(0, null, list())).getText().toString())) {
            activity.onBackPressed();
        }
        // Relies on the host having a proc folder at the file system root with a self entry that
        // this process cannot write to.
        tap("proc");
        check("self");
        assertEquals("The selected folder is not writable.", select());
        // After five refusals the setting still names the old root and the picker stays open.
        assertEquals(root, AppSettings.getDownloadDirectoryRoot());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moveTakesTheOldContentsAlong() throws Exception {
        choose(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(next, "a.mp4").exists());
        assertTrue(new File(next, "sub/x.mp4").exists());
        assertFalse(new File(root).exists());
    }

    @Test
    public void noLeavesTheOldContents() throws Exception {
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(root, "a.mp4").exists());
        assertEquals(0, next.list().length);
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        activity.findViewById(R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(root, AppSettings.getDownloadDirectoryRoot());
        assertTrue(new File(root, "a.mp4").exists());
    }

    /**
     * Picks the folder beside the download root and answers the move question.
     */
    private void choose(int answer) throws Exception {
        // Back moves the listing from the root up to the storage folder, where next sits.
        activity.onBackPressed();
        check("next");
        // A null toast means the choice passed every check, and the picker asked the move question
        // instead.
        assertEquals(null, select());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(answer).performClick();
        // The picker finishes only after the chosen answer's work is done, so the test polls
        // rather than idling once.
        TestDevice.waitFor("the picker to close", () -> activity.isFinishing());
        assertEquals(next.getAbsolutePath(), AppSettings.getDownloadDirectoryRoot());
    }

    private String select() {
        // Cleared first so that a toast from an earlier press is not read as this one's.
        ShadowToast.reset();
        activity.findViewById(R.id.selectButton).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private ListView list() {
        idle();
        // The list is the container's first child; idling first lets posted listing updates land.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.fileListContainer)).getChildAt(0);
    }

    /**
     * Scrolls the row into view and returns it.
     */
    private View row(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // setSelection scrolls to the matching item, because a ListView only has child
                // views for rows in view; adapter items are compared to the name with
                // String.equals.
                list.setSelection(i);
            }
        }
        idle();
        // Rows without a fileName text view are skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.fileName);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void tap(String name) {
        row(name).performClick();
    }

    private void check(String name) {
        // Clicking the checkbox toggles the row's mark, so calling this twice on one row unmarks
        // it.
        row(name).findViewById(R.id.fileMarkCheckBox).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
