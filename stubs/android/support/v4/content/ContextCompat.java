/*
 * Stand-in for the support library's ContextCompat (android.support.v4.content), written from
 * the app's calls: getColor and checkSelfPermission, handed to the Context members of those names.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Colour look-up and permission check for any API level the app runs on.
 */
public class ContextCompat {

    /**
     * The colour of a colour resource, in the context's theme.
     */
    public static int getColor(Context context, int id) {
        // Always calls Context.getColor, added in API 23; the real ContextCompat falls back to
        // Resources.getColor below that.
        return context.getColor(id);
    }

    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when this process holds the permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
