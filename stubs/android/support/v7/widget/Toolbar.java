/*
 * Stand-in for the support library's Toolbar (android.support.v7.widget), written from the app's
 * calls: the platform android.widget.Toolbar under the name layouts and setSupportActionBar use.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app bar view; AppCompatActivity.setSupportActionBar makes it the action bar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
