/*
 * Stand-in for the support library's ContextCompat (android.support.v4.content), written from
 * the app's calls: getColor, handed to Context.getColor.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Colour look-up for any API level the app runs on.
 */
public class ContextCompat {

    /**
     * The colour of a colour resource, in the context's theme.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
