/*
 * Extends the legacy helper with the secondary volumes found through getExternalFilesDirs, whose
 * first entry is the app folder on the primary volume. Each root comes from cutting a folder at
 * /Android/data/. A path is app-specific when it lies inside any of those folders. A path is
 * removable when the best root for it is not the primary root.
 */
package idm.video.free.storage.impl;

import android.annotation.TargetApi;
import android.os.Build;

import idm.video.free.MyApplication;
import idm.video.free.filetype.FileUtils;

import java.io.File;
import java.util.List;

/**
 * From KitKat: every volume on which the app has a files folder is a root, those folders are the
 * app's own, and a root other than the primary is a removable card.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class StorageHelperApi19 extends StorageHelperLegacy {

    /**
     * A volume's root is the part of the app's files folder before "/Android/data/".
     */
    @Override
    public final List getStoragePaths() {
        List paths = super.getStoragePaths();
        File[] dirs = MyApplication.getInstance().getExternalFilesDirs(null);
        // Starts at 1 because super already added the primary root; an entry is null when its
        // volume is not available now.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String dir = dirs[i].getAbsolutePath();
                // Example: /storage/card/Android/data/app/files gives /storage/card; a folder
                // without that part is used whole.
                int end = dir.indexOf("/Android/data/");
                paths.add(end > 0 ? dir.substring(0, end) : dir);
            }
        }
        return paths;
    }

    @Override
    public final boolean isAppSpecificPath(String path) {
        for (File dir : MyApplication.getInstance().getExternalFilesDirs(null)) {
            if (dir != null && FileUtils.isSameOrSubDirectory(new File(path), dir)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isRemovablePath(String path) {
        String root = getStoragePathFor(path);
        // A path outside every root gives null here, so it is not removable; a path on the primary
        // root is not removable either.
        return root != null && !root.equals(getStoragePath());
    }
}
