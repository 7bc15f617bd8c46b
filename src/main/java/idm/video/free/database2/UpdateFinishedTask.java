/*
 * Builds the queued update that stores one task's finished flag in its download_files row.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;
import idm.video.free.dm.model.DownloadTask;

class UpdateFinishedTask extends UpdateOperation
{
  private static final String tag = UpdateFinishedTask.class.getSimpleName();

  public UpdateFinishedTask(DownloadTask paramDownloadTask) {
    // id and fileId fill the two placeholders in that order, limiting the update to one row.
    super(tag, "download_files", "id=? AND fileId=?", new long[] { paramDownloadTask.getId(), paramDownloadTask.getFileId() }, finishedValues(paramDownloadTask));
  }

  private static ContentValues finishedValues(DownloadTask paramDownloadTask) {
    ContentValues localContentValues = new ContentValues(1);
    // SQLite stores the Boolean as 1 or 0, which loadFiles turns back into a boolean by comparing
    // with zero.
    localContentValues.put("isDownloadFinished", Boolean.valueOf(paramDownloadTask.isFinished()));
    return localContentValues;
  }
}
