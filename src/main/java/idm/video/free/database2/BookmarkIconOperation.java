/*
 * Queued operation that only rewrites a bookmark's icon bitmap through BitmapStorage, under the
 * bookmark's icon name. It ignores the database handle and changes no row.
 */
package idm.video.free.database2;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.cache.BitmapStorage;
import idm.video.free.db.DbOperation;
import idm.video.free.model.Bookmark;

final class BookmarkIconOperation implements DbOperation {
	private Bookmark bookmark;

	public BookmarkIconOperation(Bookmark bm) {
		bookmark = bm;
	}

	public final void execute(SQLiteDatabase db) {
		new BitmapStorage().saveBitmap(bookmark.getIconName(), bookmark.getIcon());
	}
}
