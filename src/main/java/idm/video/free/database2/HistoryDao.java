/*
 * Keeps browser history in a BoundedItemList capped at the size setting, loaded from the history
 * table at construction. Each change is mirrored by operations on a DbWriteQueue. New entries get
 * increasing order numbers from a static counter. An add can push the list past its limit, and
 * pruneHistory then removes the excess from memory and queues one batch of deletes by url. Adding
 * does nothing while history is disabled in settings or when the item is already present.
 */
package idm.video.free.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DatabaseHelper;
import idm.video.free.cache.BoundedItemList;
import idm.video.free.db.DbWriteQueue;
import idm.video.free.db.op.BatchOperation;
import idm.video.free.db.op.DeleteOperation;
import idm.video.free.db.op.DeleteWhereOperation;
import idm.video.free.db.op.InsertOperation;
import idm.video.free.model.HistoryItem;
import idm.video.free.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
	private final static String tag = HistoryDao.class.getSimpleName();
	private BoundedItemList historyStore;
	/**
	 * Written to orderNumber, which is UNIQUE in the table, so the counter must never repeat an
	 * order that is already stored.
	 */
	private static int nextOrder = 0;
	private DbWriteQueue operations;

	private HistoryDao() {
		operations = new DbWriteQueue();

		loadHistory();
		// Must run after loadHistory, because historyStore is only created there.
		nextOrder = historyStore.nextId();
	}

	public final synchronized void addHistory(HistoryItem item) {
		if (!AppSettings.isBrowserHistoryEnabled()) {
			return;
		}
		if (historyStore.contains(item)) {
			return;
		}

		// The counter advances only for items that are actually added, since the two checks above
		// return first.
		item.setOrder(nextOrder++);
		historyStore.addItem(item);

		ContentValues values = new ContentValues();
		values.put("name", item.getName());
		values.put("url", item.getUrl());
		values.put("orderNumber", item.getOrder());
		operations.add(new InsertOperation("history", values));

		// Pruning runs after the new item is stored, so the excess is judged with that item
		// included.
		pruneHistory();
	}

	public final synchronized void renameHistory(String url, String name) {
		HistoryItem item = historyStore.findByUrl(url);
		// A missing url or an unchanged name leaves memory as it is and queues no update.
		if (item == null || item.getName().equals(name)) {
			return;
		}

		historyStore.updateItem(url, name);
		operations.add(new HistoryNameUpdate(url, name));
	}

	public final synchronized List getHistory() {
		return historyStore.getItems();
	}

	public final synchronized void clearHistory() {
		historyStore.clear();
		// Pending writes are dropped first. The table-wide delete queued next then removes
		// whatever rows remain.
		operations.clear();
		operations.add(new DeleteOperation("history"));
	}

	public final synchronized void setHistoryLimit(int newSize) {
		historyStore.setLimit(newSize);
		// Lowering the limit prunes right away, both in memory and in the queued deletes.
		pruneHistory();
	}

	private void loadHistory() {
		// The limit is read from settings once, when the history is loaded. Later changes arrive
		// through setHistoryLimit.
		historyStore = new BoundedItemList(AppSettings.getBrowserHistorySize());
		Cursor query = DatabaseHelper.getInstance().getReadableDatabase().query("history", null, null, null, null, null, null);
		List list = new ArrayList(query.getCount());
		query.moveToFirst();
		while (!query.isAfterLast()) {
			// Columns are read by position in createTable order: name, url, orderNumber.
			String name = query.getString(0);
			String url = query.getString(1);
			int order = query.getInt(2);
			list.add(new HistoryItem(name, url, order));
			query.moveToNext();
		}
		query.close();

		for (HistoryItem historyItem : (List<HistoryItem>) list) {
			historyStore.addItem(historyItem);
		}
	}

	// drops entries beyond the size limit from memory and the database
	private void pruneHistory() {
		if (historyStore.isOverLimit()) {
			BatchOperation batchOperation = new BatchOperation();
			for (HistoryItem item : (List<HistoryItem>) historyStore.getExcess()) {
				// Entries are removed from memory by order number but deleted from the table by
				// url, which is the primary key.
				historyStore.removeById(item.getOrder());
				batchOperation.add(new DeleteWhereOperation("history", "url", item.getUrl()));
			}
			// All deletes from one prune go to the queue as a single batch.
			operations.add(batchOperation);
		}
	}


	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (name TEXT NOT NULL,url TEXT PRIMARY KEY,orderNumber INTEGER NOT NULL UNIQUE);");
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
		if (oldVersion <= 0) {
			db.execSQL("DROP TABLE IF EXISTS history");
			db.execSQL("CREATE TABLE history (name TEXT NOT NULL,url TEXT PRIMARY KEY,orderNumber INTEGER NOT NULL UNIQUE);");
		}
	}
}
