/*
 * Keeps an in-memory cache of download_files rows, one DownloadTask per (id, fileId), and mirrors
 * each change into SQLite by adding an insert, update or delete operation to a write queue. The
 * private constructor first reads every row into the cache, then drops rows whose id matches no
 * download returned by the DAO. That order matters because the orphan scan reads the cache. Add,
 * update and remove calls change the cache first and then queue the matching statement, all under
 * the instance lock, so cache changes and queued writes follow the same order.
 */
package idm.video.free.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database.DatabaseHelper;
import idm.video.free.cache.DownloadStore;
import idm.video.free.db.DbWriteQueue;
import idm.video.free.db.op.DeleteWhereOperation;
import idm.video.free.db.op.InsertOperation;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DownloadFileManager
{
  /**
   * Source of the known downloads; removeOrphans treats a task as orphaned when no item from
   * getAllDownloads has its id.
   */
  private DownloadDao registry = DaoRegistry.getDownloadDao();
  /**
   * In-memory copy of the table; each public read method answers from here rather than querying
   * the database.
   */
  private DownloadStore fileCache = new DownloadStore();
  /**
   * Collects the operations that mirror cache changes into download_files; its size is what
   * isQueueOverloaded checks.
   */
  private DbWriteQueue taskQueue = new DbWriteQueue();

  /**
   * Private, so instances come only from inside this class. loadFiles must run before
   * removeOrphans, since the orphan scan walks the cache that loadFiles fills; reversed, the scan
   * would see an empty cache and remove nothing.
   */
  private DownloadFileManager() {
    loadFiles();
    removeOrphans();
  }

  // true when more than 50 writes are still pending
  public final synchronized boolean isQueueOverloaded()
  {
    // Strict comparison: 50 queued operations still report false, 51 report true.
    return this.taskQueue.size() > 50;
  }
  /**
   * Ignores a task the cache already contains, so calling it twice queues only one insert;
   * otherwise caches the task and queues an insert of all eight columns.
   */
  public final synchronized void addFile(DownloadTask paramDownloadTask) {
    if (!this.fileCache.contains(paramDownloadTask)) {
      this.fileCache.add(paramDownloadTask);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("id", Long.valueOf(paramDownloadTask.getId()));
      localContentValues.put("fileId", Long.valueOf(paramDownloadTask.getFileId()));
      localContentValues.put("url", paramDownloadTask.getUrl());
      localContentValues.put("path", paramDownloadTask.getPath());
      localContentValues.put("downloaded", Long.valueOf(paramDownloadTask.getDownloaded()));
      localContentValues.put("size", Long.valueOf(paramDownloadTask.getSize()));
      // SQLite stores these Booleans as 1 or 0, which is why loadFiles reads the two columns as
      // longs compared against zero.
      localContentValues.put("resumeAllowed", Boolean.valueOf(paramDownloadTask.isResumeAllowed()));
      localContentValues.put("isDownloadFinished", Boolean.valueOf(paramDownloadTask.isFinished()));
      this.taskQueue.add(new InsertOperation("download_files", localContentValues));
    }
  }

  /**
   * Does nothing for a task not in the cache, so an update never creates a row; otherwise swaps in
   * the new object and queues an update of the downloaded column only. The three update methods
   * below follow the same pattern for size, resumeAllowed and isDownloadFinished.
   */
  public final synchronized void updateDownloaded(DownloadTask paramDownloadTask)
  {
    if (this.fileCache.contains(paramDownloadTask)) {
      this.fileCache.replace(paramDownloadTask);
      this.taskQueue.add(new UpdateDownloadedTask(paramDownloadTask));
    }
  }

  public final synchronized void updateSize(DownloadTask paramDownloadTask)
  {
    if (this.fileCache.contains(paramDownloadTask)) {
      this.fileCache.replace(paramDownloadTask);
      this.taskQueue.add(new UpdateSizeTask(paramDownloadTask));
    }
  }

  public final synchronized void updateResumeAllowed(DownloadTask paramDownloadTask)
  {
    if (this.fileCache.contains(paramDownloadTask)) {
      this.fileCache.replace(paramDownloadTask);
      this.taskQueue.add(new UpdateResumeAllowedTask(paramDownloadTask));
    }
  }

  public final synchronized void updateFinished(DownloadTask paramDownloadTask) {
    if (this.fileCache.contains(paramDownloadTask)) {
      this.fileCache.replace(paramDownloadTask);
      this.taskQueue.add(new UpdateFinishedTask(paramDownloadTask));
    }
  }

  /**
   * Answers from the cache alone, without a database query.
   */
  public final synchronized boolean hasFile(long id) {
    return this.fileCache.containsKey(id);
  }

  // returns { finished count, total count } of one download
  public final synchronized long[] countFiles(long id) {
    // Walks every task findFiles returns for the id; for example three tasks of which two are
    // finished give {2, 3}.
    long total = 0;
    long finished = 0;
    Iterator localIterator = findFiles(id).iterator();
    while (localIterator.hasNext()) {
      DownloadTask localDownloadTask = (DownloadTask)localIterator.next();
      if (localDownloadTask.isFinished()) {
        ++finished;
      }
      ++total;
    }

    // Finished count comes first and total second, so callers must index the array in that order.
    return new long[] { finished, total };
  }

  /**
   * Used only by removeOrphans, to get every cached task whatever its id.
   */
  private synchronized List listFiles() {
    return this.fileCache.getAll();
  }
  /**
   * Several tasks can come back for one id, since the table key is (id, fileId).
   */
  public final synchronized List findFiles(long id) {
    return this.fileCache.getByKey(id);
  }

  /**
   * The queued delete matches the id column alone, so all of that download's rows go whatever
   * their fileId; the id is not checked for existence first.
   */
  public final synchronized void removeFile(long id) {
    this.fileCache.removeByKey(id);
    this.taskQueue.add(new DeleteWhereOperation("download_files", "id", id));
  }

  private void loadFiles()
  {
    // A null column list returns every column in table order, so indexes 0 to 7 below follow the
    // CREATE TABLE order: id, fileId, url, path, downloaded, size, resumeAllowed,
    // isDownloadFinished.
    Cursor localCursor = DatabaseHelper.getInstance().getReadableDatabase().query("download_files", null, null, null, null, null, null);
    ArrayList localArrayList = new ArrayList();
    // On an empty table the cursor is after the last row at once, so the body never runs and the
    // cache stays empty.
    for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
      long id = localCursor.getLong(0);
      long fileId = localCursor.getLong(1);
      String url = localCursor.getString(2);
      String path = localCursor.getString(3);
      long downloaded = localCursor.getLong(4);
      long size = localCursor.getLong(5);
      boolean resumeAllowed = localCursor.getLong(6) != 0L;
      boolean finished = localCursor.getLong(7) != 0L;
      localArrayList.add(new DownloadTask(id, fileId, url, path, downloaded, size, resumeAllowed, finished));
    }
    localCursor.close();
    // Tasks go straight into fileCache rather than through addFile, so loading queues no insert
    // for rows that are already stored.
    Iterator localIterator = localArrayList.iterator();
    while (localIterator.hasNext()) {
      DownloadTask localDownloadTask = (DownloadTask)localIterator.next();
      this.fileCache.add(localDownloadTask);
    }
  }

  // drops rows whose download is no longer known to the registry
  private void removeOrphans() {
    List localList1 = listFiles();
    List localList2 = this.registry.getAllDownloads();
    // Ids are collected in a set because several tasks can share one id, and each orphaned id is
    // then removed once. Example: tasks (5,1) and (5,2) with no download 5 yield the single id 5
    // and one delete.
    HashSet localHashSet = new HashSet(localList1.size());
    Iterator localIterator1 = localList1.iterator();
    while (localIterator1.hasNext()) {
      DownloadTask localDownloadTask = (DownloadTask)localIterator1.next();
      if (findById(localList2, localDownloadTask) == null) {
        localHashSet.add(Long.valueOf(localDownloadTask.getId()));
      }
    }
    // Removal runs only after the scan has finished, so the cache is not changed while the
    // listFiles result is being walked.
    Iterator localIterator2 = localHashSet.iterator();
    while (localIterator2.hasNext())
      removeFile(((Long)localIterator2.next()).longValue());
  }

  /**
   * Linear search for a download whose id equals the task's id, returning null when none matches,
   * which marks the task as orphaned; the orphan scan thus makes one pass over the download list
   * per cached task.
   */
  private static DownloadItem findById(List paramList, DownloadTask paramDownloadTask)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      DownloadItem localDownloadItem = (DownloadItem)localIterator.next();
      if (localDownloadItem.getId() == paramDownloadTask.getId()) {
        return localDownloadItem;
      }
    }
    return null;
  }

  public static void createTable(SQLiteDatabase paramSQLiteDatabase) {
    // The composite key (id, fileId) lets one download id own several rows, one per fileId; an
    // insert repeating the same pair violates that key.
    paramSQLiteDatabase.execSQL("CREATE TABLE download_files (id INTEGER NOT NULL,fileId INTEGER NOT NULL,url TEXT NOT NULL,path TEXT NOT NULL,downloaded INTEGER NOT NULL,size INTEGER NOT NULL,resumeAllowed INTEGER NOT NULL,isDownloadFinished INTEGER NOT NULL,PRIMARY KEY (id, fileId));");
  }

  /**
   * Rebuilds the table only when oldVersion is 0 or below, dropping every stored row; oldVersion 0
   * recreates it, while 1 or higher leaves the table and its data untouched.
   */
  public static void upgradeTable(SQLiteDatabase paramSQLiteDatabase, int oldVersion)
  {
    if (oldVersion <= 0) {
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS download_files");
      paramSQLiteDatabase.execSQL("CREATE TABLE download_files (id INTEGER NOT NULL,fileId INTEGER NOT NULL,url TEXT NOT NULL,path TEXT NOT NULL,downloaded INTEGER NOT NULL,size INTEGER NOT NULL,resumeAllowed INTEGER NOT NULL,isDownloadFinished INTEGER NOT NULL,PRIMARY KEY (id, fileId));");
    }
  }
}
