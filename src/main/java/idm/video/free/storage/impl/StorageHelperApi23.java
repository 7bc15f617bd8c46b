/*
 * Adds the runtime-permission rule: a path needs the permission only when some storage root holds
 * it and it lies outside the app's own folders.
 */
package idm.video.free.storage.impl;

/**
 * From Marshmallow the storage permission is asked at run time: any path on storage outside the
 * app's own folders needs it.
 */
public class StorageHelperApi23 extends StorageHelperApi19 {

    @Override
    public final boolean needsStoragePermission(String path) {
        return getStoragePathFor(path) != null && !isAppSpecificPath(path);
    }
}
