/*
 * Answers storage questions from Environment alone: there is one root, the primary external
 * directory, and the app-specific, permission and removable checks are all false.
 * getStoragePathFor walks getStoragePaths, which subclasses override, so the same matching also
 * covers their extra roots.
 */
package idm.video.free.storage.impl;

import android.os.Environment;

import idm.video.free.filetype.FileUtils;
import idm.video.free.storage.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Before KitKat: only the primary storage is known, the app has no folders of its own there, and
 * no path needs a runtime permission.
 */
public class StorageHelperLegacy implements StorageHelper {

    @Override
    public final String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public List getStoragePaths() {
        List paths = new ArrayList();
        paths.add(getStoragePath());
        return paths;
    }

    /**
     * The longest root that is the path or one of its parents.
     */
    @Override
    public final String getStoragePathFor(String path) {
        String found = null;
        for (Object root : getStoragePaths()) {
            // Only a strictly longer root replaces the one found, so the deepest root wins and a
            // tie keeps the earlier root. Example: roots /a and /a/b give /a/b for /a/b/c and /a
            // for /a/x.
            if (FileUtils.isSameOrSubDirectory(new File(path), new File((String) root)) && (found == null || ((String) root).length() > found.length())) {
                found = (String) root;
            }
        }
        return found;
    }

    @Override
    public final boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public boolean isAppSpecificPath(String path) {
        return false;
    }

    @Override
    public boolean needsStoragePermission(String path) {
        return false;
    }

    @Override
    public boolean isRemovablePath(String path) {
        return false;
    }

    @Override
    public final boolean hasExternalSdCard() {
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only counts here but not in isStorageMounted.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
