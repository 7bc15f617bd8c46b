/*
 * Stand-in for the support library's ContextCompat under its obfuscated name a_2, written from
 * the app's calls: checkSelfPermission, handed to Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Permission check for the app's own process.
 */
public class a_2 {

    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when this process holds the permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
