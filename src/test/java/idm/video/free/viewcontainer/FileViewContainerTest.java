/*
 * Drives the Files view of MasterActivity over folders the test makes under a per-test download
 * root. setUp stores the app as already launched and clears the shadow's second card. It then
 * builds dirA/dirB, a.mp4 and b.mp4 before each test calls start, so the first listing sees them.
 * Helpers read names from the list adapter after its header rows, scroll rows into view before
 * clicking, and work the toolbar menu, the dialogs and the warning container. ShadowSecondCard
 * adds a second external files folder whenever its static card is set.
 */
package idm.video.free.viewcontainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.activity.MasterActivity;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Files view of a running MasterActivity started on it, used as a user would on folders and
 * files the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileViewContainerTest.ShadowSecondCard.class)
public class FileViewContainerTest {
    private String root;
    private ActivityController<MasterActivity> controller;
    private MasterActivity activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Committed before start so the activity reads it when it is created.
        MyApplication.getInstance().getPrefs().edit().putBoolean("wasApplicationLaunched", true).commit();
        // The shadow's card is a static field and outlives a test, so each test starts without a
        // second card.
        ShadowSecondCard.card = null;
        // the default root is fixed once per JVM; each test's device has its own storage
        root = new File(Environment.getExternalStorageDirectory(), "IDM Video Download Manager").getAbsolutePath();
        AppSettings.setDownloadDirectoryRoot(root);
        // The trailing slash makes dirB a folder rather than a file.
        make("dirA/dirB/");
        make("a.mp4", "b.mp4");
    }

    @Test
    public void browsesFoldersWithHomePathHeaderAndStorageSpinner() throws Exception {
        // A card folder beside the primary storage, holding one file to recognise it by.
        File card = outside("card");
        new File(card, "in card.txt").createNewFile();
        ShadowSecondCard.card = card;
        start();
        // Files and folders are listed together in name order.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "dirA"), names());
        assertEquals(root, header());

        tapRow("dirA");
        assertEquals(Arrays.asList("dirB"), names());
        assertEquals(root + "/dirA", header());
        tapRow("dirB");
        // Each back press goes up one folder, from dirB to the root.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(root, header());
        tapRow("dirA");
        tapRow("dirB");
        // Home jumps straight from two levels down to the root.
        menu(R.id.home);
        assertEquals(root, header());
        activity.onBackPressed();
        // Back at the root goes on to its parent instead of leaving the view.
        assertEquals(new File(root).getParent(), header());

        Spinner spinner = spinner();
        // Spinner item 1 is the card, shown by its folder name.
        assertEquals(card.getName(), spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        idle();
        assertEquals(Arrays.asList("in card.txt"), names());
        // Home also sets the spinner back to the primary storage.
        menu(R.id.home);
        assertEquals(root, header());
        assertEquals(0, spinner.getSelectedItemPosition());

        MyApplication.getInstance().getPrefs().edit().putBoolean("fileShowCurrentFilePath", false).commit();
        idle();
        // With the path preference off, the list has no header row, but the entries are unchanged.
        assertNull(header());
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "dirA"), names());
    }

    @Test
    public void selectsAllAndNone() throws Exception {
        start();
        menu(R.id.checkAll);
        assertEquals(Arrays.asList(true, true, true), checks());
        menu(R.id.unCheckAll);
        assertEquals(Arrays.asList(false, false, false), checks());
    }

    @Test
    public void copiesAndMovesWithUniqueNamesOnClash() throws Exception {
        // a.mp4 gets content so the copy can be compared byte for byte.
        Files.write(new File(root, "a.mp4").toPath(), new byte[] {1, 2, 3});
        // dirA gets its own a.mp4 and b.mp4, so pasting there clashes with both names.
        make("dirA/a.mp4", "dirA/b.mp4");
        start();
        check("a.mp4");
        menu(R.id.copy);
        tapRow("dirA");
        menu(R.id.paste);
        // A clash adds _1 before the extension, giving a_1.mp4.
        waitFor("the copy", () -> names().contains("a_1.mp4"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(root, "dirA/a_1.mp4").toPath()));
        // Copy keeps the source; the cut below removes it.
        assertTrue(new File(root, "a.mp4").exists());

        activity.onBackPressed();
        check("b.mp4");
        menu(R.id.cut);
        tapRow("dirA");
        menu(R.id.paste);
        waitFor("the move", () -> names().contains("b_1.mp4"));
        // dirA now holds the originals, the suffixed copies and dirB, in name order.
        assertEquals(Arrays.asList("a.mp4", "a_1.mp4", "b.mp4", "b_1.mp4", "dirB"), names());
        assertFalse(new File(root, "b.mp4").exists());
    }

    @Test
    public void renamesWithItsMessages() throws Exception {
        start();
        check("a.mp4");
        // Each refused name shows its own toast and leaves a.mp4 in place.
        assertEquals("Enter a name.", rename(""));
        assertEquals("The name is unchanged.", rename("a.mp4"));
        assertEquals("A file with this name already exists.", rename("b.mp4"));
        rename("c.mp4");
        // The renamed file takes its sorted place in the list.
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "dirA"), names());
        assertTrue(new File(root, "c.mp4").exists());
    }

    @Test
    public void createsFolderWithItsMessage() throws Exception {
        start();
        menu(R.id.createFolder);
        // An empty folder name is refused with a toast.
        assertEquals("Enter a folder name.", type(""));
        menu(R.id.createFolder);
        type("new");
        assertTrue(new File(root, "new").isDirectory());
        assertTrue(names().contains("new"));
    }

    @Test
    public void deletesBehindTheConfirmDialogWhenItIsOn() throws Exception {
        start();
        check("a.mp4");
        check("dirA");
        menu(R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // After confirming, only b.mp4 remains; the folder is deleted together with its contents.
        waitFor("the delete", () -> names().size() == 1);
        assertFalse(new File(root, "dirA").exists());

        // With confirmation off, delete acts at once.
        MyApplication.getInstance().getPrefs().edit().putBoolean("fileConfirmDelete", false).commit();
        check("b.mp4");
        menu(R.id.delete);
        assertEquals(new ArrayList(), names());
        assertFalse(new File(root, "b.mp4").exists());
        // No new dialog was shown, so the latest one is still the earlier confirm dialog.
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void opensFilesAndPlaylistFolders() throws Exception {
        // Maps mp4 to video/mp4 so the open intent gets a MIME type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        make("show/play_this.m3u8", "show/0.ts");
        start();
        tapRow("a.mp4");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        // The file is shared through the app's FileProvider authority, and the URI path carries
        // its absolute path.
        assertEquals("content://idm.video.free.fileProvider", open.getData().getScheme() + "://" + open.getData().getAuthority());
        assertEquals(root + "/a.mp4", open.getData().getPath());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags());

        // A folder holding play_this.m3u8 opens that playlist as video/m3u8 instead of being
        // entered, so the listing stays at the root.
        tapRow("show");
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("video/m3u8", open.getType());
        assertEquals(root + "/show/play_this.m3u8", open.getData().getPath());
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "dirA", "show"), names());
    }

    @Test
    public void storageWarningsShowAndStayDismissed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        // Each storage warning, once dismissed, stays dismissed while the user moves into another
        // folder.
        dismiss("The storage is not available");
        tapRow("dirA");
        assertNull(warning());
        // The activity is destroyed before the device state changes, so the next start reads the
        // new state.
        controller.pause().stop().destroy();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With write permission denied the storage is mounted, so the permission warning is shown
        // instead.
        shadowOf(TestDevice.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        dismiss("The app has no permission");
        tapRow("dirA");
        assertNull(warning());
        controller.pause().stop().destroy();

        shadowOf(TestDevice.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a card the app cannot write to, even as root
        ShadowSecondCard.card = new File("/proc/self");
        start();
        // The unwritable-card warning appears when the card is picked, and switching away and back
        // does not bring it back.
        spinner().setSelection(1);
        idle();
        dismiss("Android does not let apps write to this SD card");
        spinner().setSelection(0);
        spinner().setSelection(1);
        assertNull(warning());
        controller.pause().stop().destroy();

        // A card holding the app's own files folder.
        File card = outside("card");
        new File(card, "Android/data/idm.video.free/files/x").mkdirs();
        ShadowSecondCard.card = card;
        start();
        spinner().setSelection(1);
        // The card's root gives no warning; only the app's files folder warns that its files are
        // removed.
        assertNull(warning());
        tapRow("Android");
        tapRow("data");
        tapRow("idm.video.free");
        tapRow("files");
        dismiss("Files in this location are removed");
        tapRow("x");
        // Once dismissed, the warning does not come back in a subfolder.
        assertNull(warning());
    }

    private void start() {
        controller = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("APP_START_VIEW", "SHOW_FILE_VIEW_PARAM"));
        activity = controller.setup().get();
        idle();
    }

    /**
     * Makes files, or folders for names ending in a slash, under the download root.
     */
    private File make(String... names) throws IOException {
        // Returns the last file made, or null when no names are given.
        File file = null;
        for (String name : names) {
            file = new File(root, name);
            // Parents are created first, so a single name can reach several folders down.
            file.getParentFile().mkdirs();
            if (name.endsWith("/")) {
                file.mkdirs();
            } else {
                file.createNewFile();
            }
        }
        return file;
    }

    /**
     * A folder beside the primary storage, not under it.
     */
    private File outside(String name) {
        // root is a folder directly under the primary storage, so two parents up gives the folder
        // beside the primary storage.
        File dir = new File(new File(root).getParentFile().getParentFile(), name);
        dir.mkdirs();
        return dir;
    }

    private ListView list() {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.fileListContainer)).getChildAt(0);
    }

    private List<String> names() {
        idle();
        List<String> names = new ArrayList<>();
        // Header rows come first in the adapter, so names start after them. Each item is the
        // entry's name.
        for (int i = list().getHeaderViewsCount(); i < list().getAdapter().getCount(); i++) {
            names.add((String) list().getAdapter().getItem(i));
        }
        return names;
    }

    private String header() {
        // The header's text is read by building view 0 from the adapter, since the view may not be
        // laid out.
        return list().getHeaderViewsCount() == 0 ? null : ((TextView) list().getAdapter().getView(0, null, list())).getText().toString();
    }

    /**
     * Scrolls the row into view and returns it.
     */
    private View row(String name) {
        ListView list = list();
        // Selecting the row's position, offset by the header count, scrolls it into the visible
        // children so it can be found and clicked.
        list.setSelection(names().indexOf(name) + list.getHeaderViewsCount());
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.fileName);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A row that is not shown fails the test rather than returning null.
        throw new AssertionError("no row " + name);
    }

    private void tapRow(String name) {
        row(name).performClick();
        idle();
    }

    private void check(String name) {
        row(name).findViewById(R.id.fileMarkCheckBox).performClick();
    }

    private List<Boolean> checks() {
        List<Boolean> checks = new ArrayList<>();
        for (String name : names()) {
            // Each check box is read through row, so off-screen rows are scrolled in first.
            checks.add(((android.widget.CheckBox) row(name).findViewById(R.id.fileMarkCheckBox)).isChecked());
        }
        return checks;
    }

    private void menu(int id) {
        // Clicks the activity's options menu item through its shadow, then lets the resulting work
        // run.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private Spinner spinner() {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The storage spinner has no id here, so it is found as a Spinner child of the toolbar;
        // null when there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                return (Spinner) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Picks Rename, types the name and presses Rename; returns the toast shown, if any.
     */
    private String rename(String name) {
        menu(R.id.rename);
        return type(name);
    }

    private String type(String name) {
        // Clears earlier toasts so the result is null when pressing shows none.
        ShadowToast.reset();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private String warning() {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.messageContainer);
        idle();
        if (container.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The message text is the first child of the container's first child.
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private void dismiss(String warning) {
        // The failure message carries the warning actually shown.
        assertTrue(String.valueOf(warning()), String.valueOf(warning()).startsWith(warning));
        activity.findViewById(R.id.messageContainer).findViewById(R.id.cancelButton).performClick();
        assertNull(warning());
    }

    private static void waitFor(String what, TestDevice.Condition condition) throws Exception {
        TestDevice.waitFor(what, condition);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A second storage card: the app's files folder on it is the second of getExternalFilesDirs.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ShadowSecondCard extends ShadowContextImpl {
        public static File card;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // The first entry from Robolectric stays first as the primary storage. When a card is
            // set, the card's app files folder is returned as the only second entry.
            File[] dirs = super.getExternalFilesDirs(type);
            return card == null ? dirs : new File[] {dirs[0], new File(card, "Android/data/idm.video.free/files")};
        }
    }
}
