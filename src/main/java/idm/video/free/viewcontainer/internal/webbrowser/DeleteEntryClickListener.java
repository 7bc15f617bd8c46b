/*
 * Removes one bookmark from the bookmark store when clicked, then refreshes the bookmarks panel so
 * the deletion shows at once.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

import idm.video.free.database.DaoRegistry;
import idm.video.free.model.Bookmark;

final class DeleteEntryClickListener implements View.OnClickListener {

    final BookmarksPanel panel;
    /**
     * The bookmark bound at construction; every click acts on this same entry.
     */
    private Bookmark bookmark;

    public DeleteEntryClickListener(BookmarksPanel panel, Bookmark bookmark) {
        this.panel = panel;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {
        DaoRegistry.getBookmarkDao().removeBookmark(bookmark);
        panel.refresh();
    }
}
