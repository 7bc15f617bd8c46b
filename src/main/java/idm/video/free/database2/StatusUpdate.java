/*
 * Queued update that writes status and errorCode together on the download row matching "id=?".
 * Both values change in the same update.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;

class StatusUpdate extends UpdateOperation {

	public StatusUpdate(long id, int status, int errorCode) {
		super(StatusUpdate.class.getSimpleName(), "download", "id=?", id, statusValues(status, errorCode));
	}

	private static ContentValues statusValues(int status, int errorCode) {
		ContentValues values = new ContentValues(2);
		values.put("status", status);
		values.put("errorCode", errorCode);
		return values;
	}
}
