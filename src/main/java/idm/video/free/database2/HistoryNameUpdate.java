/*
 * Queued update that sets the name column of the history row whose url matches. It hands a
 * one-entry ContentValues to UpdateOperation.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;

class HistoryNameUpdate extends UpdateOperation {
	public HistoryNameUpdate(String url, String name) {
		super(HistoryNameUpdate.class.getSimpleName(), "history", "url=?", url, nameValues(name));
	}

	private static ContentValues nameValues(String name) {
		ContentValues values = new ContentValues(1);
		values.put("name", name);
		return values;
	}
}
