/*
 * Deletes the bookmark row whose id matches, then deletes the icon file named by the bookmark. The
 * icon delete runs whether or not a row matched.
 */
package idm.video.free.database2;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.cache.BitmapStorage;
import idm.video.free.db.DbOperation;
import idm.video.free.model.Bookmark;

final class DeleteBookmarkOperation implements DbOperation {

	private Bookmark bookmark;
	/**
	 * A single BitmapStorage is shared by every instance of this class.
	 */
	private static final BitmapStorage iconStore = new BitmapStorage();

	public DeleteBookmarkOperation(Bookmark bm) {
		this.bookmark = bm;
	}

	public final void execute(SQLiteDatabase db) {
		db.delete("bookmark", "id=?", new String[]{Long.toString(bookmark.getId())});
		iconStore.deleteBitmap(bookmark.getIconName());
	}
}
