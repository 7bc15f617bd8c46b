/*
 * Forwards each file that FileDeleter reports as deleted to DeleteTask, which publishes it as
 * progress; copy and move events are ignored here.
 */
package idm.video.free.files;

import idm.video.free.fileops.listener.FileListener;

import java.io.File;

final class DeleteCallback implements FileListener {
    final DeleteTask task;

    DeleteCallback(DeleteTask task) {
        this.task = task;
    }

    public final void onDelete(File deletedFile) {
        this.task.publishDeleted(deletedFile);
    }

    public final void onCopy(File file, File file1) {
    }

    public final void onMove(File file, File file1) {
    }
}
