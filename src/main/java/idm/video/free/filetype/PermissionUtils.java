/*
 * Reports whether the app currently holds write access to external storage, checked against the
 * application context through ContextCompat.
 */
package idm.video.free.filetype;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import idm.video.free.MyApplication;

public final class PermissionUtils {

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
