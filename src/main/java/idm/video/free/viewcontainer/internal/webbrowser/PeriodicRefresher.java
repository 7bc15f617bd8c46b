/*
 * Refreshes the active tab's tile once per refreshDelay while the tab strip is open;
 * TabsController.toggleVisibility starts the loop and hide() removes it.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

final class PeriodicRefresher implements Runnable {

    final TabsController tabs;

    PeriodicRefresher(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void run() {
        // Rescheduling comes before the refresh, so the next run is queued regardless of how long
        // the refresh takes.
        tabs.handler.postDelayed(tabs.refreshTask, tabs.refreshDelay);
        tabs.handler.obtainMessage();

        BrowserTab tab = tabs.getActiveTab();
        if (tab != null) {
            tab.refresh();
        }
    }
}
