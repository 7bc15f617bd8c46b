/*
 * Runs the added operations in the order they were added, all inside one transaction.
 */
package idm.video.free.db.op;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class BatchOperation implements DbOperation {
	private final static String TAG = BatchOperation.class.getSimpleName();

	private List<DbOperation> operations = new ArrayList<DbOperation>();
	
	public final void add(DbOperation op) {
		operations.add(op);
	}

	@Override
	public final void execute(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			for (DbOperation op : operations) {
				op.execute(db);
			}
			// Reached only if no operation threw; without this call, endTransaction rolls back
			// every change in the batch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// a failed operation leaves the transaction uncommitted
		} finally {
			// Runs in every case, closing the transaction begun above.
			db.endTransaction();
		}
	}
}
