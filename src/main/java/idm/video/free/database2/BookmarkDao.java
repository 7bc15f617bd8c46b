/*
 * Keeps bookmarks in an in-memory ItemRegistry loaded from the bookmark table at construction.
 * After that, reads never touch the database, and each change queues a matching operation on a
 * DbWriteQueue. New ids come from a static counter that starts one past the largest loaded id.
 * Icon bitmaps are kept apart from the rows through BitmapStorage under each bookmark's icon name.
 * The insert and icon operations write them, and the delete operation removes them.
 */
package idm.video.free.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import idm.video.free.database.DatabaseHelper;
import idm.video.free.cache.ItemRegistry;
import idm.video.free.db.DbWriteQueue;
import idm.video.free.model.Bookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BookmarkDao {
	private static long nextId = 0;
	private ItemRegistry bookmarkStore;
	private DbWriteQueue operations;


	private BookmarkDao() {
		bookmarkStore = new ItemRegistry();
		operations = new DbWriteQueue();

		loadBookmarks();

		Set ids = bookmarkStore.getIds();
		// Collections.max throws on an empty set, hence the isEmpty check. For example, loaded ids
		// 0, 3 and 7 give nextId 8, and an empty table gives 0.
		nextId = ids.isEmpty() ? 0 : ((Long) Collections.max(ids)).longValue() + 1;
	}

	public final synchronized void addBookmark(Bookmark bookmark) {
		// A bookmark the registry already contains is ignored: its id is not changed and nothing
		// is queued.
		if (!bookmarkStore.containsItem(bookmark)) {
			bookmark.setId(nextId++);
			bookmarkStore.addItem(bookmark);
			// The registry keeps the caller's object, while the queued insert gets the result of
			// copy().
			operations.add(new BookmarkInsertOperation(bookmark.copy()));
		}
	}

	public final synchronized void updateIcon(long id, Bitmap bitmap) {
		// An unknown id is ignored silently.
		if (bookmarkStore.hasItem(id)) {
			bookmarkStore.setThumbnail(id, bitmap);
			// The operation receives the stored item, so it saves whatever icon that item holds
			// when the queue executes it.
			operations.add(new BookmarkIconOperation(bookmarkStore.getItem(id)));
		}
	}

	public final synchronized Bookmark findByUrl(String url) {
		return bookmarkStore.findItem(url);
	}

	public final synchronized List getBookmarks() {
		return bookmarkStore.getItems();
	}

	public final synchronized void removeBookmark(Bookmark bookmark) {
		// Nothing checks that the id is present. The delete is queued in every case.
		bookmarkStore.removeItem(bookmark.getId());
		operations.add(new DeleteBookmarkOperation(bookmark));
	}

	private void loadBookmarks() {
		SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor query = readableDatabase.query("bookmark", null, null, null, null, null, null);

		List list = new ArrayList(query.getCount());
		// Columns are read by position in createTable order: id, name, url, icon. Reordering the
		// columns breaks this read. On an empty table, isAfterLast is already true after
		// moveToFirst, so the loop body never runs.
		query.moveToFirst();
		while (!query.isAfterLast()) {
			long id = query.getLong(0);
			String name = query.getString(1);
			String url = query.getString(2);
			String icon = query.getString(3);
			list.add(new Bookmark(id, name, url, icon));
			query.moveToNext();
		}
		query.close();

		for (Bookmark bookmark : (List<Bookmark>) list) {
			bookmarkStore.addItem(bookmark);
		}
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY,name TEXT NOT NULL,url TEXT NOT NULL,icon TEXT NOT NULL);");
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
		if (oldVersion <= 0) {
			// Drops every stored bookmark row before recreating the empty table.
			db.execSQL("DROP TABLE IF EXISTS bookmark");
			// recreate the table
			db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY,name TEXT NOT NULL,url TEXT NOT NULL,icon TEXT NOT NULL);");
		}
	}
}
