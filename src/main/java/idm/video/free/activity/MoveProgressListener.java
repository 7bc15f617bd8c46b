/*
 * Forwards the first File argument of each copy or move callback to the task, so its name appears
 * in the progress view; other callbacks keep the adapter's defaults.
 */
package idm.video.free.activity;

import idm.video.free.fileops.listener.FileListenerAdapter;

import java.io.File;

final class MoveProgressListener extends FileListenerAdapter {
    final MoveFilesTask owner;

    MoveProgressListener(MoveFilesTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCopy(File file, File file2) {
        owner.publishFile(file);
    }

    @Override
    public final void onMove(File file, File file2) {
        owner.publishFile(file);
    }
}
