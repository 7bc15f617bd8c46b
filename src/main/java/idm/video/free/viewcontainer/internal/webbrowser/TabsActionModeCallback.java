/*
 * Drives the contextual action bar shown while the tab strip is open, offering to add a tab or
 * remove all tabs.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import idm.video.free.R;

final class TabsActionModeCallback implements ActionMode.Callback {

    final TabsController tabs;

    TabsActionModeCallback(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.browser_vc_tabs_actions, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Runs when the action bar is dismissed, including through hide() itself; hide() makes the
        // strip invisible before finishing the action mode, so this nested call finds it hidden
        // and does nothing.
        tabs.hide();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            case R.id.removeAllTabs:
                // The active tab is read before the loop, since hiding and destroying change what
                // getActiveTab would report.
                BrowserTab activeTab = tabs.getActiveTab();

                for (Object object : tabs.tabs) {
                    BrowserTab tab = (BrowserTab) object;

                    if (tab == activeTab) {
                        tab.hide();
                    }

                    tab.destroy();
                }

                // The browser container still holds the old WebView, but the next addTab finds no
                // matching tab for it and replaces it.
                tabs.tabsContainer.removeAllViews();
                tabs.tabs.clear();
                tabs.addTab();

                return true;

            case R.id.addTab:
                tabs.addTab();
                return true;

            default:
                return false;
        }
    }
}
