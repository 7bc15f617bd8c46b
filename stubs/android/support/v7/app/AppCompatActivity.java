/*
 * Stand-in for the support library's AppCompatActivity (android.support.v7.app), written from
 * the app's calls: the action bar, action mode and options menu calls go to the platform Activity
 * members that do the same.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * An activity whose action bar is a toolbar from its layout.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /**
     * Makes the toolbar this activity's action bar (the theme has none of its own).
     */
    public void setSupportActionBar(Toolbar toolbar) {
        // Goes to the platform Activity.setActionBar, unlike the library, which builds its own
        // toolbar-backed action bar.
        setActionBar(toolbar);
    }

    /**
     * The action bar, or null when there is none. Repeated calls return the same wrapper.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }

    /**
     * Starts a platform action mode driven by the callback and returns it,
     * or null when none started.
     */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ModeCallback modeCallback = new ModeCallback(callback);
        android.view.ActionMode mode = startActionMode(modeCallback);
        return mode == null ? null : modeCallback.wrap(mode);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Feeds the platform callbacks to a support callback, with the mode wrapped once.
     */
    private static final class ModeCallback implements android.view.ActionMode.Callback {
        private final ActionMode.Callback callback;
        private ActionMode mode;

        ModeCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        ActionMode wrap(android.view.ActionMode actionMode) {
            if (mode == null) {
                mode = new ActionMode(actionMode);
            }
            return mode;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
            return callback.onCreateActionMode(wrap(actionMode), menu);
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
            return callback.onPrepareActionMode(wrap(actionMode), menu);
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem item) {
            return callback.onActionItemClicked(wrap(actionMode), item);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode actionMode) {
            callback.onDestroyActionMode(wrap(actionMode));
        }
    }
}
