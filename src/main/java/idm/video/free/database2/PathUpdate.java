/*
 * Queued update that sets the path column of the download row matching "id=?". It uses a one-entry
 * ContentValues built by pathValues.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;

class PathUpdate extends UpdateOperation {
	public PathUpdate(long id, String path) {
		super(PathUpdate.class.getSimpleName(), "download", "id=?", id, pathValues(path));
	}

	private static ContentValues pathValues(String path) {
		ContentValues values = new ContentValues(1);
		values.put("path", path);
		return values;
	}
}
