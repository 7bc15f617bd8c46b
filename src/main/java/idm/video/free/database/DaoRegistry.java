/*
 * Holds one shared instance of each of five DAO classes and hands them out through static getters.
 * The static initializer builds all five the first time the class is used, and each DAO
 * constructor reads its table from the database. createDao calls each class's no-argument declared
 * constructor. Any failure there stops class initialization.
 */
package idm.video.free.database;

import idm.video.free.database2.BookmarkDao;
import idm.video.free.database2.DownloadDao;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.database2.DownloadPartManager;
import idm.video.free.database2.HistoryDao;

import java.lang.reflect.Constructor;

public final class DaoRegistry {
	private final static DownloadDao downloadDao;
	private final static DownloadPartManager partDao;
	private final static DownloadFileManager fileDao;
	private final static BookmarkDao bookmarkDao;
	private final static HistoryDao historyDao;

	public static DownloadDao getDownloadDao() {
		return downloadDao;
	}

	public static DownloadPartManager getPartDao() {
		return partDao;
	}

	public static DownloadFileManager getFileDao() {
		return fileDao;
	}

	public static BookmarkDao getBookmarkDao() {
		return bookmarkDao;
	}

	public static HistoryDao getHistoryDao() {
		return historyDao;
	}

	// DAO constructors are private, so they are invoked reflectively
	private static Object createDao(Class daoClass) {
		try {
			// Needs a no-argument constructor. A class without one fails here with
			// NoSuchMethodException, which is wrapped below.
			Constructor declaredConstructor = daoClass.getDeclaredConstructor();
			declaredConstructor.setAccessible(true);
			return declaredConstructor.newInstance();
		} catch (Exception ex) {
			// Thrown from the static initializer, this reaches the first caller as
			// ExceptionInInitializerError, and every later use of the class then fails.
			throw new RuntimeException("Unable to create DAO, because of exception", ex);
		}
	}

	static {
		// The five DAOs are built in this order. Each constructor loads its table during this
		// step, so first access to any getter pays for all five loads.
		downloadDao = (DownloadDao) createDao(DownloadDao.class);
		partDao = (DownloadPartManager) createDao(DownloadPartManager.class);
		fileDao = (DownloadFileManager) createDao(DownloadFileManager.class);
		bookmarkDao = (BookmarkDao) createDao(BookmarkDao.class);
		historyDao = (HistoryDao) createDao(HistoryDao.class);
	}
}
