/*
 * Stand-in for the support library's Toolbar.LayoutParams (obfuscated name ge), written from the
 * app's calls: the platform android.widget.Toolbar.LayoutParams. Callers pass -1 or -2
 * (MATCH_PARENT or WRAP_CONTENT), so the one int is taken as the width.
 */
package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Layout parameters for a view the app adds to the toolbar.
 */
public class ge extends android.widget.Toolbar.LayoutParams {

    /**
     * A child as wide as given and as high as its content.
     */
    public ge(int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
