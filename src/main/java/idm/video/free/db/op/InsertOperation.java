/*
 * Inserts one row of ContentValues into a table.
 */
package idm.video.free.db.op;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.db.DbOperation;

public class InsertOperation implements DbOperation {
    private final static String TAG =
            InsertOperation.class.getSimpleName();

    private String table;
    private ContentValues values;

    public InsertOperation(String table, ContentValues values) {
        this.table  = table;
        this.values = values;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key and
        // then inserts this one, so inserting again with the same key overwrites the row; a return
        // of -1 means the insert failed.
        if (db.insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) == -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("Insert failed for contentValues == { ");
            sb.append(values);
            sb.append(" }");
        }
    }
}
