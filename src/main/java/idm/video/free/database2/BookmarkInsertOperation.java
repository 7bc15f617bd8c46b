/*
 * Inserts a bookmark row with its explicit id, name, url and icon name. It then saves the icon
 * bitmap under that icon name, but only when the row went in.
 */
package idm.video.free.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.cache.BitmapStorage;
import idm.video.free.db.DbOperation;
import idm.video.free.model.Bookmark;

class BookmarkInsertOperation implements DbOperation {
	private static final String tag = BookmarkInsertOperation.class.getSimpleName();
	private Bookmark bookmark;

	public BookmarkInsertOperation(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	public final void execute(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("id", bookmark.getId());
		values.put("name", bookmark.getName());
		values.put("url", bookmark.getUrl());
		values.put("icon", bookmark.getIconName());
		// SQLiteDatabase.insert returns -1 on failure, for example when the id already exists as
		// the primary key.
		long id = db.insert("bookmark", null, values);

		// On failure the icon is not written, so no icon file is left behind without a row.
		if (id != -1) {
			BitmapStorage iconStore = new BitmapStorage();
			iconStore.saveBitmap(bookmark.getIconName(), bookmark.getIcon());
		} else {
			new StringBuilder("Can't insert bookmark id == ").append(bookmark.getId()).append(", name: ").append(bookmark.getName());
		}
	}
}
