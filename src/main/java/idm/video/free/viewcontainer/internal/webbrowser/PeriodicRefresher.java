package idm.video.free.viewcontainer.internal.webbrowser;

final class PeriodicRefresher implements Runnable {

    final TabsController tabs;

    PeriodicRefresher(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void run() {
        TabsController c = tabs;
        // Reschedules before refreshing, so the loop continues until the callbacks are removed.
        // Only the active tab is refreshed.
        c.handler.postDelayed(c.refreshTask, 1000L);
        c.handler.obtainMessage();

        BrowserTab tab = c.getActiveTab();
        if (tab != null) {
            tab.refresh();
        }
    }
}
