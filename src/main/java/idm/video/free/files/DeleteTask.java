/*
 * Deletes a list of files or folders on a background thread, one FileDeleter per entry, and
 * reports each deleted file as progress through DeleteCallback. Once all entries are deleted it
 * drops them from the media index. The first exception stops the loop and is returned, so
 * FileTask.onPostExecute can show its message.
 */
package idm.video.free.files;

import idm.video.free.fileops.FileDeleter;
import idm.video.free.fileops.listener.FileListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;

final class DeleteTask extends FileTask {
    private List files;
    private FileListener callback = new DeleteCallback(this);

    public DeleteTask(FileAdapter adapter, List files) {
        super(adapter);
        this.files = files;
    }

    protected final Object doInBackground(Object[] params) {
        return deleteFiles();
    }

    // Lets the delete callback report each deleted file as progress
    final void publishDeleted(File file) {
        publishProgress(new File[]{file});
    }

    private Exception deleteFiles() {
        try {
            Iterator iterator = this.files.iterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                new FileDeleter(file, this.callback).execute();
            }

            // Reached only when no deletion threw, so the index is updated only after a complete
            // run.
            this.adapter.mediaIndex.removeFiles(this.files);
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
