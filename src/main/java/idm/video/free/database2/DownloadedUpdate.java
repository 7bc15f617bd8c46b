/*
 * Queued update that sets the downloaded column of the download row matching "id=?". It passes its
 * class name, the table name, the where clause, the id and a one-entry ContentValues to
 * UpdateOperation.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;

class DownloadedUpdate extends UpdateOperation {
	public DownloadedUpdate(long id, long newDownloaded) {
		super(DownloadedUpdate.class.getSimpleName(), "download", "id=?", id, downloadedValues(newDownloaded));
	}

	private static ContentValues downloadedValues(long newDownloaded) {
		ContentValues values = new ContentValues(1);
		values.put("downloaded", newDownloaded);
		return values;
	}
}
