/*
 * Opens one bookmark's url in the active tab when clicked, then closes the bookmarks panel and the
 * soft keyboard.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

import idm.video.free.model.Bookmark;
import idm.video.free.filetype.KeyboardUtils;

final class OpenEntryClickListener implements View.OnClickListener {

    final BookmarksPanel panel;
    /**
     * The bookmark bound at construction; every click opens this same url.
     */
    private Bookmark bookmark;

    public OpenEntryClickListener(BookmarksPanel panel, Bookmark bookmark) {
        this.panel = panel;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {
        panel.tabs.loadUrlInActiveTab(bookmark.getUrl());
        panel.hide();
        KeyboardUtils.hide(v);
    }
}
