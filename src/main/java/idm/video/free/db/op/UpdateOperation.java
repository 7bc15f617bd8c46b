/*
 * Updates the rows matched by a where clause with the given ContentValues. The where arguments can
 * be passed as one string, one long or a long array, and each form is turned into the String array
 * that SQLiteDatabase.update expects.
 */
package idm.video.free.db.op;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import idm.video.free.db.DbOperation;

import java.util.Arrays;

public class UpdateOperation implements DbOperation {
    private String tag;
    private String table;
    private String whereClause;
    private String[] whereArgs;
    private ContentValues values;

    public UpdateOperation(String tag, String table, String whereClause,
                           String whereArg, ContentValues values) {
        this(tag, table, whereClause, new String[] { whereArg }, values);
    }

    /**
     * All public constructors end here, so whereArgs is always a String array.
     */
    private UpdateOperation(String tag, String table, String whereClause,
                            String[] whereArgs, ContentValues values) {
        this.tag            = tag;
        this.table          = table;
        this.whereClause    = whereClause;
        this.whereArgs      = whereArgs;
        this.values         = values;
    }

    public UpdateOperation(String tag, String table, String whereClause,
                           long whereArg, ContentValues values) {
        // A single long goes through the long[] constructor and toStringArray, so 5 becomes {"5"}.
        this(tag, table, whereClause, new long[] { whereArg }, values);
    }

    public UpdateOperation(String tag, String table, String whereClause,
                           long[] whereArgs, ContentValues values) {
        this(tag, table, whereClause, toStringArray(whereArgs), values);
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        // update returns the number of rows changed, so 0 means the where clause matched nothing.
        // Each ? in whereClause binds to whereArgs in order, so their counts must match.
        int rowsCount = db.update(table, values, whereClause, whereArgs);
        if (rowsCount == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Update failed for Id == ").append(Arrays.toString(whereArgs));
        }
    }

    private static String[] toStringArray(long[] values) {
        String[] target = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            target[i] = Long.toString(values[i]);
        }
        return target;
    }
}
