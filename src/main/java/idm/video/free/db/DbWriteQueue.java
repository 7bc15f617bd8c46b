/*
 * Serializes database writes. add wraps each DbOperation in a Write and hands it to an executor
 * with one thread, whose unbounded queue keeps the order of submission. size and clear look only
 * at that queue, so a write that is already running is neither counted nor cancelled.
 */
package idm.video.free.db;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DatabaseHelper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs database writes in the order they were added, one at a time on a background thread,
 * against the shared writable database.
 */
public class DbWriteQueue {
    /**
     * Core and maximum size 1 give a single worker, so writes never overlap. The unbounded queue
     * means execute never rejects a write. The one-second keep-alive is how long the worker waits
     * idle before it ends.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());

    public DbWriteQueue() {
        // the thread ends while the queue is idle
        executor.allowCoreThreadTimeOut(true);
    }

    public final void add(DbOperation op) {
        // Returns at once; the write runs later on the worker thread, so the caller sees neither
        // its result nor its failure.
        executor.execute(new Write(op));
    }

    /**
     * The number of writes not yet started.
     */
    public final int size() {
        return executor.getQueue().size();
    }

    /**
     * Drops the writes not yet started.
     */
    public final void clear() {
        executor.getQueue().clear();
    }

    private static final class Write implements Runnable {
        private final DbOperation op;

        Write(DbOperation op) {
            this.op = op;
        }

        @Override
        public void run() {
            try {
                SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                op.execute(db);
            } catch (RuntimeException e) {
                // a failed write is dropped; the next one still runs
            }
        }
    }
}
