/*
 * Forwards each storage query to one StorageHelper chosen by the running Android version. It uses
 * the API 23 implementation from API 23 on, the API 19 one from API 19 to 22, and the legacy one
 * below that.
 */
package idm.video.free.filetype;

import android.os.Build;

import idm.video.free.storage.StorageHelper;
import idm.video.free.storage.impl.StorageHelperApi19;
import idm.video.free.storage.impl.StorageHelperApi23;
import idm.video.free.storage.impl.StorageHelperLegacy;

import java.util.List;

public final class StorageFacade {

    /**
     * Chosen once when the class loads, so every call in the process goes to the same
     * implementation.
     */
    private static StorageHelper IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
            new StorageHelperApi23() : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
            new StorageHelperApi19() : new StorageHelperLegacy());

    public static String getStoragePath() {
        return IMPL.getStoragePath();
    }

    public static List getStoragePaths() {
        return IMPL.getStoragePaths();
    }

    public static String getStoragePathFor(String path) {
        return IMPL.getStoragePathFor(path);
    }

    public static boolean isStorageMounted() {
        return IMPL.isStorageMounted();
    }

    public static boolean isAppSpecificPath(String path) {
        return IMPL.isAppSpecificPath(path);
    }

    public static boolean needsStoragePermission(String path) {
        return IMPL.needsStoragePermission(path);
    }

    public static boolean isRemovablePath(String path) {
        return IMPL.isRemovablePath(path);
    }

    public static boolean hasExternalSdCard() {
        return IMPL.hasExternalSdCard();
    }
}
