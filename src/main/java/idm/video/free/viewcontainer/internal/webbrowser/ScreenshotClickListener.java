/*
 * Selects the tab whose screenshot or placeholder was tapped, then closes the tab strip.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

final class ScreenshotClickListener implements View.OnClickListener {

    final TabsController tabs;

    ScreenshotClickListener(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void onClick(View view) {
        // Stays -1 when no tab matches; showTab ignores it, but selectTab still hides the strip.
        int index = -1;
        for (int i = 0; i < tabs.tabs.size(); i++) {
            final BrowserTab tab = (BrowserTab) tabs.tabs.get(i);
            if (tab.isScreenshotView(view)) {
                index = i;
                break;
            }
        }

        tabs.selectTab(index);
    }
}
