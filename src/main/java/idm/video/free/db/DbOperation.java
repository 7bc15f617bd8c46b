/*
 * One unit of database work run against an open SQLiteDatabase; BatchOperation can group several
 * of them.
 */
package idm.video.free.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbOperation {
    void execute(SQLiteDatabase db);
}
