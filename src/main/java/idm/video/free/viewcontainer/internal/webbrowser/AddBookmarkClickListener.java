/*
 * Saves the active tab's page as a bookmark when clicked, then refreshes the bookmarks panel so
 * the new entry appears in its list.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

import idm.video.free.database.DaoRegistry;
import idm.video.free.model.Bookmark;
import idm.video.free.filetype.UrlUtils;

final class AddBookmarkClickListener implements View.OnClickListener {

    final BookmarksPanel panel;

    AddBookmarkClickListener(BookmarksPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View ignored) {
        // With no tabs open, title and url both fall back to empty strings and the favicon to
        // null, so the bookmark is stored with an empty url.
        String title = panel.tabs.hasTabs() ? panel.tabs.getActiveTab().getTitle() : "";
        String url = panel.tabs.hasTabs() ? panel.tabs.getActiveTab().getUrl() : "";
        if(title.length() <= 0) {
            title = UrlUtils.getHost(url);
        }
        // The key is the url's hashCode as decimal text, so the same url always yields the same
        // key.
        String key = Integer.toString(url.hashCode());

        Bookmark bookmark = new Bookmark(title, url, key,
                panel.tabs.hasTabs() ? panel.tabs.getActiveTab().getFavicon() : null);
        DaoRegistry.getBookmarkDao().addBookmark(bookmark);
        panel.refresh();
    }
}
