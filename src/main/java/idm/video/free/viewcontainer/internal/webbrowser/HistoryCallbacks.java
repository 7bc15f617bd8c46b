/*
 * Connects the history adapter to the browser container: shows the list when history is enabled,
 * hides it, and loads a selected url into the active tab.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

import idm.video.free.filetype.KeyboardUtils;

final class HistoryCallbacks implements HistoryActions {

    final BrowserViewContainer container;

    HistoryCallbacks(BrowserViewContainer container) {
        this.container = container;
    }

    @Override
    public void show() {
        // The list becomes visible only when history is enabled in settings, so with history off a
        // matching result never shows it.
        if (container.isHistoryEnabled() && !container.isHistoryVisible()) {
            container.historyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        container.hideHistory();
    }

    @Override
    public void onSelect(String url) {
        container.webController.loadUrlInActiveTab(url);

        // Hiding after the load also empties the adapter; the soft keyboard is then closed.
        container.hideHistory();
        KeyboardUtils.hide(container.rootView);
    }
}
