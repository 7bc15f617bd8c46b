/*
 * Refreshes every tab tile when the strip container's size changes, ignoring global layout passes
 * that keep the same size.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.ViewTreeObserver;

final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TabsController tabs;
    /**
     * Starting at 0 makes the first layout with a non-zero size trigger a refresh.
     */
    private int lastWidth; // = 0
    private int lastHeight; // = 0

    LayoutChangeListener(TabsController tabs) {
        this.tabs = tabs;
    }

    @Override
    public final void onGlobalLayout() {
        if (lastWidth == tabs.tabsContainer.getWidth()
                && lastHeight == tabs.tabsContainer.getHeight()) {
            return;
        }

        lastWidth = tabs.tabsContainer.getWidth();
        lastHeight = tabs.tabsContainer.getHeight();

        for (Object object : tabs.tabs) {
            ((BrowserTab) object).refresh();
        }
    }
}
