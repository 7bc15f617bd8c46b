/*
 * Describes the device's storage for the app. StorageHelperLegacy, StorageHelperApi19 and
 * StorageHelperApi23 each implement it, and each one builds on the one before.
 */
package idm.video.free.storage;

import java.util.List;

/**
 * Answers questions about the device's storage: its roots (primary first), which root holds a
 * path, and what a path needs to be written.
 */
public interface StorageHelper {
    /**
     * The primary storage root.
     */
    String getStoragePath();

    /**
     * Every storage root, primary first.
     */
    List getStoragePaths();

    /**
     * The root that holds the path, or null.
     */
    String getStoragePathFor(String path);

    /**
     * In StorageHelperLegacy this is true only in the MEDIA_MOUNTED state, so storage mounted
     * read-only gives false here while hasExternalSdCard gives true.
     */
    boolean isStorageMounted();

    /**
     * True inside the app's own external folders, which need no permission and go with the app.
     */
    boolean isAppSpecificPath(String path);

    /**
     * True where the storage permission is needed to read and write.
     */
    boolean needsStoragePermission(String path);

    /**
     * True on a removable card.
     */
    boolean isRemovablePath(String path);

    /**
     * True while storage is present, even read-only.
     */
    boolean hasExternalSdCard();
}
