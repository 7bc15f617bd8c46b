/*
 * Stand-in for the support library's Toolbar and Toolbar.LayoutParams (android.support.v7.widget),
 * written from the app's calls: the platform android.widget.Toolbar and its LayoutParams under
 * the names layouts, setSupportActionBar and the app's added views use.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app bar view; AppCompatActivity.setSupportActionBar makes it the action bar.
 */
public class Toolbar extends android.widget.Toolbar {

    /**
     * Unlike the library's Toolbar, this extends the platform Toolbar, so setActionBar accepts it.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout parameters for a view the app adds to the toolbar.
     */
    public static class LayoutParams extends android.widget.Toolbar.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
