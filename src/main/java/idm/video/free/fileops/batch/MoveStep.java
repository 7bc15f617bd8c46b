/*
 * Move strategy for DefaultFileBatch. Each transfer runs a FileMover with the batch's messages. An
 * entry that already sits in the target folder is left untouched.
 */
package idm.video.free.fileops.batch;

import idm.video.free.fileops.FileMover;
import idm.video.free.fileops.listener.FileListener;

import java.io.File;

final class MoveStep implements FileStep {
    final DefaultFileBatch batch;
    private FileListener listener;

    public MoveStep(DefaultFileBatch batch, FileListener listener) {
        this.batch = batch;
        this.listener = listener;
    }

    @Override
    public final void onSameLocation(File source) {
        // no-op
    }

    @Override
    public final void transfer(File source, File destination, boolean overwrite) {
        new FileMover(source, destination, overwrite, listener, batch.messages).execute();
    }
}
