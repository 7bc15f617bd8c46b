/*
 * When executed, deletes the download row with the given id. It then asks the part and file DAOs
 * from DaoRegistry to remove their records for the same id, so one queued delete covers all three.
 */
package idm.video.free.database2;

import android.database.sqlite.SQLiteDatabase;

import idm.video.free.database.DaoRegistry;
import idm.video.free.db.DbOperation;
import idm.video.free.db.op.DeleteWhereOperation;

final class DownloadDeleteOperation implements DbOperation {

	private long downloadId;

	public DownloadDeleteOperation(long id) {
		downloadId = id;
	}

	public final void execute(SQLiteDatabase db) {
		new DeleteWhereOperation("download", "id", downloadId).execute(db);

		DaoRegistry.getPartDao().removePart(downloadId);

		DaoRegistry.getFileDao().removeFile(downloadId);
	}
}
