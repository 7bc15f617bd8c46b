/*
 * Stand-in for the support library's ActionBar (obfuscated name a, android.support.v7.app),
 * written from the app's calls: wraps the platform android.app.ActionBar that
 * AppCompatActivity.setSupportActionBar makes from the toolbar.
 */
package android.support.v7.app;

import android.app.ActionBar;

/**
 * The activity's action bar.
 */
public class a {

    final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /**
     * show: makes the bar visible.
     */
    public void a() {
        bar.show();
    }

    /**
     * setDisplayHomeAsUpEnabled: shows the toolbar's navigation (home) button.
     */
    public void a(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * setDisplayShowTitleEnabled: shows or hides the title.
     */
    public void b(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    /**
     * isShowing: the callers ignore the answer, so this changes nothing.
     */
    public boolean b() {
        return bar.isShowing();
    }

    /**
     * getDisplayOptions: the display flags, for a later a(int).
     */
    public int c() {
        return bar.getDisplayOptions();
    }

    /**
     * setDisplayOptions: restores flags read by c().
     */
    public void a(int options) {
        bar.setDisplayOptions(options);
    }
}
