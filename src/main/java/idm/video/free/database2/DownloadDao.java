/*
 * Keeps download records in an in-memory map from Long id to DownloadItem, loaded from the
 * download table at construction. Reads are served from memory only. Each update method changes
 * the stored item and then queues a one-column update on a DbWriteQueue. Getters return copy()
 * results rather than the stored items, so stored state changes only through these methods.
 * canResume asks the part and file DAOs through DaoRegistry, and removal queues a delete that also
 * clears parts and files for the same id.
 */
package idm.video.free.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database.DatabaseHelper;
import idm.video.free.db.DbWriteQueue;
import idm.video.free.db.op.InsertOperation;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.model.DownloadTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadDao {
	private final static String tag = DownloadDao.class.getSimpleName();
	/**
	 * Seeded in the constructor to one past the largest loaded id, or 0 when the table is empty.
	 * For example, ids 2 and 9 give 10.
	 */
	private static long nextId = 0;
	private Map downloads;
	private DbWriteQueue operations;


	private DownloadDao() {
		downloads = new HashMap();
		operations = new DbWriteQueue();

		loadDownloads();

		Set ids = downloads.keySet();
		nextId = ids.isEmpty() ? 0 : ((Long) Collections.max(ids)).longValue() + 1;
	}

	public final synchronized void addDownload(DownloadItem downloadItem) {
		if (!downloads.containsKey(downloadItem)) {
			// The caller's object receives the new id.
			downloadItem.setId(nextId++);

			DownloadItem clone = downloadItem.copy();
			// The map holds the copy, not the caller's object.
			downloads.put(downloadItem.getId(), clone);

			ContentValues values = new ContentValues();
			// Every column of the table is set, and the id is given explicitly, so the row id
			// matches the map key.
			values.put("id", clone.getId());
			values.put("path", clone.getPath());
			values.put("url", clone.getUrl());
			values.put("downloaded", clone.getDownloaded());
			values.put("size", clone.getSize());
			values.put("status", clone.getStatus());
			values.put("errorCode", clone.getErrorCode());
			operations.add(new InsertOperation("download", values));

		} else {
			new StringBuilder("Download id already exists: ").append(downloadItem.getId()).append(". Insert failed.");
		}
	}

	public final synchronized void updateStatus(long id, int status) {
		// Status 16 gets error code 1000, and every other status clears the code to 0. For
		// example, updateStatus(5, 16) stores status 16 with error code 1000 for id 5.
		updateStatusAndError(id, status, status == 16 ? 1000 : 0);
	}

	public final synchronized void updateStatusAndError(long id, int status, int errorCode) {
		// For an unknown id, nothing changes in memory and nothing is queued. The same holds for
		// the path, size and downloaded updates below.
		DownloadItem item = (DownloadItem) downloads.get(Long.valueOf(id));
		if (item != null) {
			item.setStatusAndError(status, errorCode);
			operations.add(new StatusUpdate(id, status, errorCode));
		}
	}

	public final synchronized void updatePath(long id, String path) {
		DownloadItem item = (DownloadItem) downloads.get(Long.valueOf(id));
		if (item != null) {
			item.setPath(path);
			operations.add(new PathUpdate(id, path));
		}
	}

	public final synchronized void updateSize(long id, long size) {
		DownloadItem item = (DownloadItem) downloads.get(Long.valueOf(id));
		if (item != null) {
			item.setSize(size);
			operations.add(new SizeUpdate(id, size));
		}
	}

	public final synchronized void updateDownloaded(long id, long downloaded) {
		DownloadItem item = (DownloadItem) downloads.get(Long.valueOf(id));
		if (item != null) {
			item.setDownloaded(downloaded);
			operations.add(new DownloadedUpdate(id, downloaded));
		}
	}

	/**
	 * The speed lives only in memory. The table has no column for it and nothing is queued, so it
	 * is lost when the app restarts.
	 */
	public final synchronized void setSpeedInMemory(long id, long speed) {
		DownloadItem item = (DownloadItem) downloads.get(Long.valueOf(id));
		if (item != null) {
			item.setSpeed(speed);
		}
	}

	public final synchronized boolean containsDownload(long id) {
		return downloads.containsKey(Long.valueOf(id));
	}

	public final synchronized boolean containsUrl(String url) {
		// Linear scan over every stored item. A null url never matches, because equals is called
		// on the stored url.
		for (DownloadItem item : (Collection<DownloadItem>) downloads.values()) {
			if (item.getUrl().equals(url)) {
				return true;
			}
		}
		return false;
	}

	public final synchronized DownloadItem getDownload(long id) {
		if (downloads.containsKey(Long.valueOf(id))) {
			return ((DownloadItem) downloads.get(Long.valueOf(id))).copy();
		}
		// An unknown id raises DownloadNotFoundException rather than returning null. Callers check
		// containsDownload first or catch the exception.
		throw new DownloadNotFoundException();
	}

	public final synchronized DownloadItem getDownloadByUrl(String url) {
		// If several downloads share a url, which one is returned depends on HashMap iteration
		// order.
		for (DownloadItem item : (Collection<DownloadItem>) downloads.values()) {
			if (item.getUrl().equals(url)) {
				return item.copy();
			}
		}
		throw new DownloadNotFoundException();
	}

	public final synchronized List getActiveDownloads() {
		Collection values = downloads.values();
		List result = new ArrayList(values.size());
		for (DownloadItem download : (Collection<DownloadItem>) values) {
			// Only items with status 1 are returned.
			if (download.getStatus() == 1) {
				result.add(download.copy());
			}
		}
		return result;
	}

	public final synchronized List getAllDownloads() {
		Collection values = downloads.values();
		List result = new ArrayList(values.size());
		for (DownloadItem download : (Collection<DownloadItem>) values) {
			result.add(download.copy());
		}
		return result;
	}

	/**
	 * True when nothing is downloaded or a part record exists. With file records, it is false if
	 * any file has a positive size, is not finished and cannot continue. Otherwise false.
	 */
	public final synchronized boolean canResume(DownloadItem item) {
		if (item.getDownloaded() == 0) {
			return true;
		}

		if (DaoRegistry.getPartDao().hasPart(item.getId())) {
			return true;
		}

		if (DaoRegistry.getFileDao().hasFile(item.getId())) {
			// A task of size 0 never blocks resuming, whatever its state. For example, one task of
			// size 100 that is unfinished and cannot continue makes the result false.
			for (DownloadTask downloadTask : (List<DownloadTask>) DaoRegistry.getFileDao().findFiles(item.getId())) {
				if (downloadTask.getSize() > 0 &&
					!downloadTask.isFinished() &&
					!downloadTask.canContinue()) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public final synchronized void removeDownload(DownloadItem item) {
		removeDownload(item.getId());
	}

	public final synchronized void removeDownload(long id) {
		// The delete is queued even when the id was not in the map.
		downloads.remove(Long.valueOf(id));
		operations.add(new DownloadDeleteOperation(id));
	}

	private void loadDownloads() {
		SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor query = readableDatabase.query("download", null, null, null, null, null, null);
		// Columns are read by position and must follow createTable order: id, path, url,
		// downloaded, size, status, errorCode.
		List list = new ArrayList(query.getCount());
		query.moveToFirst();
		while (!query.isAfterLast()) {
			long id = query.getLong(0);
			String path = query.getString(1);
			String url = query.getString(2);
			long downloaded = query.getLong(3);
			long size = query.getLong(4);
			int status = query.getInt(5);
			int errorCode = query.getInt(6);
			list.add(new DownloadItem(id, status, errorCode, path, url, downloaded, size));
			query.moveToNext();
		}
		query.close();

		for (DownloadItem item : (List<DownloadItem>) list) {
			downloads.put(Long.valueOf(item.getId()), item);
		}
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY,path TEXT NOT NULL,url TEXT NOT NULL,downloaded INTEGER NOT NULL,size INTEGER NOT NULL,status INTEGER NOT NULL,errorCode INTEGER NOT NULL);");
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
		if (oldVersion <= 0) {
			// Drops all stored download rows before recreating the empty table.
			db.execSQL("DROP TABLE IF EXISTS download");
			db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY,path TEXT NOT NULL,url TEXT NOT NULL,downloaded INTEGER NOT NULL,size INTEGER NOT NULL,status INTEGER NOT NULL,errorCode INTEGER NOT NULL);");
		}
	}
}
