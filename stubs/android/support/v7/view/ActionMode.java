/*
 * Stand-in for the support library's ActionMode and ActionMode.Callback (android.support.v7.view),
 * written from the app's calls: wraps a platform android.view.ActionMode;
 * AppCompatActivity.startSupportActionMode feeds the platform callback calls to a Callback.
 */
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A running action mode.
 */
public class ActionMode {

    private final android.view.ActionMode mode;

    /**
     * Public and concrete in this stub, unlike the library's ActionMode, which is abstract.
     */
    public ActionMode(android.view.ActionMode mode) {
        this.mode = mode;
    }

    /**
     * The inflater for the mode's menu.
     */
    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    /**
     * Ends the mode, which reports onDestroyActionMode to its callback.
     */
    public void finish() {
        mode.finish();
    }

    /**
     * Builds and answers an action mode's menu.
     */
    public interface Callback {

        /**
         * Fills the menu; false cancels the mode.
         */
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        /**
         * True when the menu was changed.
         */
        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        /**
         * True when the item was handled.
         */
        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        /**
         * The mode has ended.
         */
        void onDestroyActionMode(ActionMode mode);
    }
}
