/*
 * Manages a bookmark list panel that already exists in the activity's layout. The container and
 * table are looked up lazily on the first toggle or hide, and refresh then rebuilds the table from
 * BookmarkDao. In each row, the icon and title open the bookmark and a remove button deletes it;
 * the row listeners receive this panel. A favicon that arrives for a bookmarked URL is stored and
 * triggers a rebuild.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.BookmarkDao;
import idm.video.free.model.Bookmark;

import java.util.List;

public final class BookmarksPanel {
    private Activity activity;
    private ViewGroup container;
    TabsController tabs;
    private TableLayout table;

    public BookmarksPanel(Activity activity, TabsController tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    /**
     * The icon is stored only when findByUrl matches the URL; the table is then rebuilt.
     */
    public final void saveIcon(String url, Bitmap icon) {
        BookmarkDao bookmarkDao = DaoRegistry.getBookmarkDao();
        Bookmark bookmark = bookmarkDao.findByUrl(url);
        if (bookmark != null) {
            bookmarkDao.updateIcon(bookmark.getId(), icon);
            refresh();
        }
    }

    public final boolean isShowing() {
        // Returns false before the first toggle or hide, because container is still null until
        // then.
        return this.container != null && this.container.getVisibility() == View.VISIBLE;
    }

    public final void toggle() {
        ensureInflated();
        // Any state other than GONE toggles to GONE.
        this.container.setVisibility(this.container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public final void hide() {
        // Hiding before the panel was ever shown also runs the one-time lookup and builds the
        // table.
        ensureInflated();
        this.container.setVisibility(View.GONE);
    }

    /**
     * Runs only once, because a non-null container also marks the lookup as done. The add button
     * and its text label share one listener.
     */
    private void ensureInflated() {
        if (this.container == null) {
            this.container = (ViewGroup) this.activity.findViewById(R.id.bookmarksContainer);
            this.table = (TableLayout) this.container.findViewById(R.id.bookmarksTable);
            AddBookmarkClickListener addBookmarkClickListener = new AddBookmarkClickListener(this);
            this.container.findViewById(R.id.addButton).setOnClickListener(addBookmarkClickListener);
            this.container.findViewById(R.id.addText).setOnClickListener(addBookmarkClickListener);
            refresh();
        }
    }

    final void refresh() {
        // refresh does nothing until ensureInflated has set the table, so a saveIcon call before
        // the panel is first opened only writes to the database.
        if (this.table != null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            List<Bookmark> bookmarks = DaoRegistry.getBookmarkDao().getBookmarks();
            if (this.table != null) {
                this.table.removeAllViews();
            }
            for (Bookmark bookmark : bookmarks) {
                // Rows are inflated without a parent, so the row's XML layout parameters are
                // dropped and addView supplies default ones.
                TableRow tr = (TableRow) inflater.inflate(R.layout.bookmark_list_item, null);
                ((ImageView) tr.findViewById(R.id.icon)).setImageBitmap(bookmark.getIcon());
                ((TextView) tr.findViewById(R.id.filename)).setText(bookmark.getTitle());
                OpenEntryClickListener listener = new OpenEntryClickListener(this, bookmark);
                tr.findViewById(R.id.icon).setOnClickListener(listener);
                tr.findViewById(R.id.filename).setOnClickListener(listener);
                tr.findViewById(R.id.removeButton).setOnClickListener(new DeleteEntryClickListener(this, bookmark));
                this.table.addView(tr);
            }
            this.table.requestLayout();
        }
    }
}
