/*
 * Stand-in for the support library's AppCompatActivity (android.support.v7.app), written from
 * the app's calls: the action bar, action mode and options menu calls go to the platform Activity
 * members that do the same.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.b;
import android.support.v7.view.c;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * An activity whose action bar is a toolbar from its layout.
 */
public class AppCompatActivity extends FragmentActivity {

    private a supportActionBar;

    /**
     * Makes the toolbar this activity's action bar (the theme has none of its own).
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * The action bar, or null when there is none. Repeated calls return the same wrapper.
     */
    public a getSupportActionBar() {
        ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.bar != bar) {
            supportActionBar = new a(bar);
        }
        return supportActionBar;
    }

    /**
     * getSupportActionBar under its obfuscated name.
     */
    public a b() {
        return getSupportActionBar();
    }

    /**
     * startSupportActionMode: starts a platform action mode driven by the callback and returns it,
     * or null when none started.
     */
    public b a(c callback) {
        ModeCallback modeCallback = new ModeCallback(callback);
        ActionMode mode = startActionMode(modeCallback);
        return mode == null ? null : modeCallback.wrap(mode);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Feeds the platform callbacks to a support callback, with the mode wrapped once.
     */
    private static final class ModeCallback implements ActionMode.Callback {
        private final c callback;
        private b mode;

        ModeCallback(c callback) {
            this.callback = callback;
        }

        b wrap(ActionMode actionMode) {
            if (mode == null) {
                mode = new b(actionMode);
            }
            return mode;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return callback.a(wrap(actionMode), menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return callback.b(wrap(actionMode), menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            return callback.a(wrap(actionMode), item);
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            callback.a(wrap(actionMode));
        }
    }
}
