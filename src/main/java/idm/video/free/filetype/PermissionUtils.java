package idm.video.free.filetype;

import android.support.v4.content.ContextCompat;

import idm.video.free.MyApplication;

public final class PermissionUtils {

    public static boolean hasStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(MyApplication.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

}
