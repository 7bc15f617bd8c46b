/*
 * Builds the queued update that writes one task's size into its download_files row.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;
import idm.video.free.dm.model.DownloadTask;

class UpdateSizeTask extends UpdateOperation
{
  private static final String tag = UpdateSizeTask.class.getSimpleName();

  public UpdateSizeTask(DownloadTask paramDownloadTask) {
    // The key pair binds to the placeholders in order, id then fileId, so only that row's size
    // column changes.
    super(tag, "download_files", "id=? AND fileId=?", new long[] { paramDownloadTask.getId(), paramDownloadTask.getFileId() }, sizeValues(paramDownloadTask));
  }

  private static ContentValues sizeValues(DownloadTask paramDownloadTask) {
    ContentValues localContentValues = new ContentValues(1);
    localContentValues.put("size", Long.valueOf(paramDownloadTask.getSize()));
    return localContentValues;
  }
}
