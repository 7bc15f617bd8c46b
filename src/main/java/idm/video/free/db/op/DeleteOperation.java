/*
 * Deletes every row of the given table, because the null where clause selects all rows.
 */
package idm.video.free.db.op;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.db.DbOperation;

public final class DeleteOperation implements DbOperation {
	private String table;
	
	public DeleteOperation(String table) {
		this.table = table;
	}

	@Override
	public final void execute(SQLiteDatabase db) {
		db.delete(table, null, null);
	}
}
