/*
 * Deletes the rows where a column equals a value, passing the value as a bound argument.
 */
package idm.video.free.db.op;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.db.DbOperation;

public final class DeleteWhereOperation implements DbOperation {
	private String table;
	private String column;
	private String value;
	
	public DeleteWhereOperation(String table, String column, String value) {
		this.table	= table;
		this.column	= column;
		this.value	= value;
	}
	
	public DeleteWhereOperation(String table, String column, long value) {
		this(table, column, Long.toString(value));
	}

	@Override
	public final void execute(SQLiteDatabase db) {
		// For column "id" and value 42, this runs delete with "id=?" and args {"42"}; the long
		// constructor converts the number to text first.
		String whereClause = column + "=?";
		String[] whereArgs = new String[] { value };
		db.delete(table, whereClause, whereArgs);
	}
}
