/*
 * Checks StorageFacade and two StorageHelper implementations on a device with a primary storage
 * and a second card that ShadowSecondCard supplies. setUp puts the card folder beside the primary
 * storage directory and sets the shadow's static field before any query. That way
 * getExternalFilesDirs reports both roots in the tests, which then ask about roots, the root of a
 * path, permission and removability, and the mount state.
 */
package idm.video.free.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import idm.video.free.filetype.StorageFacade;
import idm.video.free.storage.impl.StorageHelperApi19;
import idm.video.free.storage.impl.StorageHelperLegacy;
import idm.video.free.viewcontainer.FileViewContainerTest;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The storage answers on a device with a primary storage and a second card: roots, the root of a
 * path, what a path needs, and the mount state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileViewContainerTest.ShadowSecondCard.class)
public class StorageHelperTest {
    private String primary;
    private String card;

    @Before
    public void setUp() {
        primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A sibling named card in the primary storage's parent folder, so it is not under the
        // primary root.
        card = new File(new File(primary).getParentFile(), "card").getAbsolutePath();
        FileViewContainerTest.ShadowSecondCard.card = new File(card);
    }

    @Test
    public void rootsComePrimaryFirstAndHoldTheirPaths() {
        assertEquals(Arrays.asList(primary, card), StorageFacade.getStoragePaths());
        assertEquals(primary, StorageFacade.getStoragePath());
        // A path deep under a root resolves to that root, and a root resolves to itself.
        assertEquals(primary, StorageFacade.getStoragePathFor(primary + "/a/b.mp4"));
        assertEquals(card, StorageFacade.getStoragePathFor(card));
        // card2/a starts with the same characters as the card path but is not inside it, so it has
        // no root.
        assertNull(StorageFacade.getStoragePathFor(card + "2/a"));
        assertNull(StorageFacade.getStoragePathFor("/proc"));
    }

    @Test
    public void pathsAnswerWhatTheyNeed() {
        // The app's own files folder on the card.
        String own = card + "/Android/data/idm.video.free/files/x";
        assertTrue(StorageFacade.isAppSpecificPath(own));
        // App-specific paths need no storage permission, though this one is on removable storage.
        assertFalse(StorageFacade.needsStoragePermission(own));
        assertTrue(StorageFacade.isRemovablePath(own));
        assertFalse(StorageFacade.isAppSpecificPath(card + "/Android/data/other"));
        assertTrue(StorageFacade.needsStoragePermission(primary + "/x"));
        assertFalse(StorageFacade.isRemovablePath(primary + "/x"));
        // A path outside every storage root needs no permission either.
        assertFalse(StorageFacade.needsStoragePermission("/proc"));
        // before Marshmallow no path asks for the permission at run time
        assertFalse(new StorageHelperApi19().needsStoragePermission(primary + "/x"));
        // The legacy helper knows only the primary root, and it treats nothing as app-specific or
        // removable.
        StorageHelper legacy = new StorageHelperLegacy();
        assertEquals(Arrays.asList(primary), legacy.getStoragePaths());
        assertFalse(legacy.isAppSpecificPath(own));
        assertFalse(legacy.isRemovablePath(card + "/x"));
    }

    @Test
    public void mountStateAnswers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted means both writable storage and a card present.
        assertTrue(StorageFacade.isStorageMounted() && StorageFacade.hasExternalSdCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Read-only counts as not mounted for writing, but the card still counts as present.
        assertFalse(StorageFacade.isStorageMounted());
        assertTrue(StorageFacade.hasExternalSdCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(StorageFacade.isStorageMounted() || StorageFacade.hasExternalSdCard());
    }
}
