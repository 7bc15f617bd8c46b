/*
 * Stand-in for the support library's ActionMode.Callback (obfuscated name c,
 * android.support.v7.view), written from the app's calls; AppCompatActivity.a(c) feeds it the
 * platform ActionMode.Callback calls.
 */
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Builds and answers an action mode's menu.
 */
public interface c {

    /**
     * onCreateActionMode: fills the menu; false cancels the mode.
     */
    boolean a(b mode, Menu menu);

    /**
     * onPrepareActionMode: true when the menu was changed.
     */
    boolean b(b mode, Menu menu);

    /**
     * onActionItemClicked: true when the item was handled.
     */
    boolean a(b mode, MenuItem item);

    /**
     * onDestroyActionMode: the mode has ended.
     */
    void a(b mode);
}
