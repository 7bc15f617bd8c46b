/*
 * Stand-in for the support library's ActionMode (obfuscated name b, android.support.v7.view),
 * written from the app's calls: wraps a platform android.view.ActionMode.
 */
package android.support.v7.view;

import android.view.ActionMode;
import android.view.MenuInflater;

/**
 * A running action mode.
 */
public class b {

    private final ActionMode mode;

    public b(ActionMode mode) {
        this.mode = mode;
    }

    /**
     * getMenuInflater: the inflater for the mode's menu.
     */
    public MenuInflater a() {
        return mode.getMenuInflater();
    }

    /**
     * finish: ends the mode, which reports onDestroyActionMode to its callback.
     */
    public void c() {
        mode.finish();
    }
}
