/*
 * Queued update that sets the size column of the download row matching "id=?". It uses a one-entry
 * ContentValues built by sizeValues.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;

class SizeUpdate extends UpdateOperation {
	public SizeUpdate(long id, long size) {
		super(SizeUpdate.class.getSimpleName(), "download", "id=?", id, sizeValues(size));
	}

	private static ContentValues sizeValues(long size) {
		ContentValues values = new ContentValues(1);
		values.put("size", size);
		return values;
	}
}
