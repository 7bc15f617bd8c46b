/*
 * Opens "database.db" at schema version 1 and caches one connection in a static field that every
 * caller shares. onCreate and onUpgrade pass table creation and migration to static methods on the
 * five DAO classes. close clears the cached handle so that the next request opens the database
 * again.
 */
package idm.video.free.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import idm.video.free.MyApplication;
import idm.video.free.database2.BookmarkDao;
import idm.video.free.database2.DownloadDao;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.database2.DownloadPartManager;
import idm.video.free.database2.HistoryDao;

public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Created lazily by getInstance. The constructor takes its context from
	 * MyApplication.getInstance(), so that must be ready first.
	 */
	private static DatabaseHelper instance = null;
	private static SQLiteDatabase database = null;

	public DatabaseHelper() {
		super(MyApplication.getInstance(), "database.db", null, 1);
	}

	public static DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	public final SQLiteDatabase getWritableDatabase() {
		// Opens the connection once and returns the same handle on every later call until close
		// runs.
		if (database == null) {
			database = super.getWritableDatabase();
		}
		return database;
	}

	public final SQLiteDatabase getReadableDatabase() {
		// Read requests get the same writable handle, so reads and writes share one connection.
		return getWritableDatabase();
	}

	public final void close() {
		super.close();
		// Clearing the field is what makes the next getWritableDatabase reopen the database
		// instead of returning a closed handle.
		database = null;
	}

	public final void onCreate(SQLiteDatabase db) {
		DownloadDao.createTable(db);
		DownloadPartManager.createPartTable(db);
		DownloadFileManager.createTable(db);
		BookmarkDao.createTable(db);
		HistoryDao.createTable(db);
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each DAO receives oldVersion and decides for itself what to do. The ones shown act only
		// when it is 0 or below.
		DownloadDao.upgradeTable(db, oldVersion);
		DownloadPartManager.upgradePartTable(db, oldVersion);
		DownloadFileManager.upgradeTable(db, oldVersion);
		BookmarkDao.upgradeTable(db, oldVersion);
		HistoryDao.upgradeTable(db, oldVersion);
	}
}
