/*
 * Stand-in for the support library's ActionBar (android.support.v7.app), written from the app's
 * calls: wraps the platform android.app.ActionBar that AppCompatActivity.setSupportActionBar
 * makes from the toolbar.
 */
package android.support.v7.app;

/**
 * The activity's action bar.
 */
public class ActionBar {

    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /**
     * Makes the bar visible.
     */
    public void show() {
        bar.show();
    }

    /**
     * Shows the toolbar's navigation (home) button.
     */
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Shows or hides the title.
     */
    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    /**
     * The display flags, for a later setDisplayOptions.
     */
    public int getDisplayOptions() {
        return bar.getDisplayOptions();
    }

    /**
     * Restores flags read by getDisplayOptions.
     */
    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }
}
