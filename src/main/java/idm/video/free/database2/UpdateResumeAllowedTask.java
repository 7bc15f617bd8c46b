/*
 * Builds the queued update that stores one task's resumeAllowed flag in its download_files row.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;
import idm.video.free.dm.model.DownloadTask;

class UpdateResumeAllowedTask extends UpdateOperation
{
  private static final String tag = UpdateResumeAllowedTask.class.getSimpleName();

  public UpdateResumeAllowedTask(DownloadTask paramDownloadTask) {
    // id and fileId fill the two placeholders in that order, so only that task's row is changed.
    super(tag, "download_files", "id=? AND fileId=?", new long[] { paramDownloadTask.getId(), paramDownloadTask.getFileId() }, resumeAllowedValues(paramDownloadTask));
  }

  private static ContentValues resumeAllowedValues(DownloadTask paramDownloadTask) {
    ContentValues localContentValues = new ContentValues(1);
    // SQLite stores the Boolean as 1 or 0, read back in loadFiles as a long compared against zero.
    localContentValues.put("resumeAllowed", Boolean.valueOf(paramDownloadTask.isResumeAllowed()));
    return localContentValues;
  }
}
