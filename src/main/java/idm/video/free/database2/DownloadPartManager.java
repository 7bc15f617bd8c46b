/*
 * Keeps an in-memory cache of download_parts rows, one ChunkInfo per (id, partId), and mirrors
 * changes into SQLite by adding insert, update and delete operations to a write queue.
 * Construction loads every row into the cache and then removes parts whose id matches no download
 * from the DAO. That order matters because the orphan scan reads the cache. The public methods are
 * synchronized on the instance, so cache changes and queued writes keep the same order.
 */
package idm.video.free.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database.DatabaseHelper;
import idm.video.free.cache.ChunkStore;
import idm.video.free.db.DbWriteQueue;
import idm.video.free.db.op.DeleteWhereOperation;
import idm.video.free.db.op.InsertOperation;
import idm.video.free.dm.model.ChunkInfo;
import idm.video.free.dm.model.DownloadItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DownloadPartManager
{
  private DownloadDao registry = DaoRegistry.getDownloadDao();
  private ChunkStore partCache = new ChunkStore();
  private DbWriteQueue taskQueue = new DbWriteQueue();

  /**
   * Private; loadParts has to fill the cache before removeOrphanParts scans it, or the scan would
   * find nothing to remove.
   */
  private DownloadPartManager() {
    loadParts();
    removeOrphanParts();
  }

  // true when more than 50 writes are still pending
  public final synchronized boolean isQueueOverloaded() {
    // Strict comparison: a queue of exactly 50 reports false.
    return this.taskQueue.size() > 50;
  }

  /**
   * A chunk already in the cache is ignored, so repeats queue no second insert; a new one is
   * cached and all six columns are queued for insert.
   */
  public final synchronized void addPart(ChunkInfo paramChunkInfo) {
    if (!this.partCache.contains(paramChunkInfo)) {
      this.partCache.add(paramChunkInfo);
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("id", Long.valueOf(paramChunkInfo.getId()));
      localContentValues.put("partId", Long.valueOf(paramChunkInfo.getPartId()));
      localContentValues.put("chunkStart", Long.valueOf(paramChunkInfo.getChunkStart()));
      localContentValues.put("chunkPos", Long.valueOf(paramChunkInfo.getChunkPos()));
      localContentValues.put("chunkSize", Long.valueOf(paramChunkInfo.getChunkSize()));
      localContentValues.put("nextChunkOff", Long.valueOf(paramChunkInfo.getNextChunkOff()));
      this.taskQueue.add(new InsertOperation("download_parts", localContentValues));
    }
  }

  /**
   * Only a cached chunk is updated. The cache takes the whole new object, but UpdateChunkTask
   * writes just chunkStart and chunkPos, so chunkSize and nextChunkOff in the table keep their
   * inserted values.
   */
  public final synchronized void updateChunk(ChunkInfo paramChunkInfo) {
    if (this.partCache.contains(paramChunkInfo)) {
      this.partCache.replace(paramChunkInfo);
      this.taskQueue.add(new UpdateChunkTask(paramChunkInfo));
    }
  }

  public final synchronized boolean hasPart(long id) {
    return this.partCache.containsKey(id);
  }

  private synchronized List listParts() {
    return this.partCache.getAll();
  }

  public final synchronized List findParts(long id) {
    return this.partCache.getByKey(id);
  }

  /**
   * The queued delete matches on id alone, removing all of that download's part rows whatever
   * their partId.
   */
  public final synchronized void removePart(long id) {
    this.partCache.removeByKey(id);
    this.taskQueue.add(new DeleteWhereOperation("download_parts", "id", id));
  }

  private void loadParts()
  {
    // With a null column list each row holds every column in table order, which the fixed indexes
    // 0 to 5 below rely on.
    Cursor localCursor = DatabaseHelper.getInstance().getReadableDatabase().query("download_parts", null, null, null, null, null, null);
    // Sized from the row count, so the list does not grow while rows are copied.
    ArrayList localArrayList = new ArrayList(localCursor.getCount());
    for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
      long id = localCursor.getLong(0);
      long partId = localCursor.getLong(1);
      long chunkStart = localCursor.getLong(2);
      long chunkPos = localCursor.getLong(3);
      long chunkSize = localCursor.getLong(4);
      long nextChunkOff = localCursor.getLong(5);
      localArrayList.add(new ChunkInfo(id, partId, chunkStart, chunkPos, chunkSize, nextChunkOff));
    }
    localCursor.close();
    // Chunks go straight into partCache rather than through addPart, so loading queues no insert
    // for rows already stored.
    Iterator localIterator = localArrayList.iterator();
    while (localIterator.hasNext()) {
      ChunkInfo localChunkInfo = (ChunkInfo)localIterator.next();
      this.partCache.add(localChunkInfo);
    }
  }

  // drops rows whose download is no longer known to the registry
  private void removeOrphanParts() {
    List localList1 = listParts();
    List localList2 = this.registry.getAllDownloads();
    // A set is used because several parts share one id: parts (9,0), (9,1) and (9,2) with no
    // download 9 produce a single removePart(9) call.
    HashSet localHashSet = new HashSet(localList1.size());
    Iterator localIterator1 = localList1.iterator();
    while (localIterator1.hasNext()) {
      ChunkInfo localChunkInfo = (ChunkInfo)localIterator1.next();
      if (findById(localList2, localChunkInfo) == null) {
        localHashSet.add(Long.valueOf(localChunkInfo.getId()));
      }
    }
    Iterator localIterator2 = localHashSet.iterator();
    while (localIterator2.hasNext())
      removePart(((Long)localIterator2.next()).longValue());
  }

  /**
   * Returns the first download whose id equals the chunk's id, or null when none does; null is
   * what marks the chunk as orphaned.
   */
  private static DownloadItem findById(List paramList, ChunkInfo paramChunkInfo)
  {
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      DownloadItem localDownloadItem = (DownloadItem)localIterator.next();
      if (localDownloadItem.getId() == paramChunkInfo.getId()) {
        return localDownloadItem;
      }
    }
    return null;
  }

  public static void createPartTable(SQLiteDatabase paramSQLiteDatabase) {
    // The key (id, partId) allows many chunk rows per download, one per partId.
    paramSQLiteDatabase.execSQL("CREATE TABLE download_parts (id INTEGER NOT NULL,partId INTEGER NOT NULL,chunkStart INTEGER NOT NULL,chunkPos INTEGER NOT NULL,chunkSize INTEGER NOT NULL,nextChunkOff INTEGER NOT NULL,PRIMARY KEY (id, partId));");
  }

  /**
   * Only oldVersion 0 or below drops and recreates the table, discarding all stored chunks; any
   * higher version leaves it as it is.
   */
  public static void upgradePartTable(SQLiteDatabase paramSQLiteDatabase, int oldVersion)
  {
    if (oldVersion <= 0) {
      paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS download_parts");
      paramSQLiteDatabase.execSQL("CREATE TABLE download_parts (id INTEGER NOT NULL,partId INTEGER NOT NULL,chunkStart INTEGER NOT NULL,chunkPos INTEGER NOT NULL,chunkSize INTEGER NOT NULL,nextChunkOff INTEGER NOT NULL,PRIMARY KEY (id, partId));");
    }
  }
}
