/*
 * Handles taps on a tab's close button by locating the tab that owns the tapped view and removing
 * it from the shared TabsController state. If the closed tab is active, another tab is shown
 * first, or the tab is hidden when it is the last one. A fresh tab is added whenever the list ends
 * up empty, so the browser is never left without tabs.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

final class CloseTabClickListener implements View.OnClickListener {

    final TabsController tabs;

    CloseTabClickListener(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void onClick(View view) {
        // Stays -1 when no tab owns the view; isValidIndex then rejects it and nothing is removed.
        int i = -1;
        for (int index = 0; index < tabs.tabs.size(); index++) {
            final BrowserTab tab = (BrowserTab) tabs.tabs.get(index);
            if (tab.isCloseButton(view)) {
                i = index;
                break;
            }
        }

        if (tabs.isValidIndex(i)) {
            final BrowserTab activeTab = tabs.getActiveTab();
            final BrowserTab tab = (BrowserTab) tabs.tabs.get(i);

            if (tab == activeTab) {
                if (tabs.tabs.size() > 1) {
                    // Prefers the next tab, falling back to the previous one when closing the
                    // last: with 3 tabs, closing index 2 shows index 1.
                    tabs.showTab(i < tabs.tabs.size() - 1 ? i + 1 : i - 1);

                } else {
                    tab.hide();
                }
            }

            // Removal happens after the switch; showTab does not shift indices, so i still points
            // at the closed tab.
            tab.destroy();
            tabs.tabsContainer.removeView(((BrowserTab) tabs.tabs.get(i)).getView());
            tabs.tabs.remove(i);
        }

        if (tabs.tabs.isEmpty()) {
            tabs.addTab();
        }
    }
}
