/*
 * Builds the queued update that writes one task's downloaded value into its download_files row.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;
import idm.video.free.dm.model.DownloadTask;

class UpdateDownloadedTask extends UpdateOperation
{
  private static final String tag = UpdateDownloadedTask.class.getSimpleName();

  public UpdateDownloadedTask(DownloadTask paramDownloadTask) {
    // The key pair binds to the placeholders in order, id then fileId, so only that one row
    // changes, and only its downloaded column.
    super(tag, "download_files", "id=? AND fileId=?", new long[] { paramDownloadTask.getId(), paramDownloadTask.getFileId() }, downloadedValues(paramDownloadTask));
  }

  private static ContentValues downloadedValues(DownloadTask paramDownloadTask) {
    ContentValues localContentValues = new ContentValues(1);
    localContentValues.put("downloaded", Long.valueOf(paramDownloadTask.getDownloaded()));
    return localContentValues;
  }
}
