/*
 * Copy strategy for DefaultFileBatch; it wraps FileCopier and uses the batch's messages and
 * unique-name helper.
 */
package idm.video.free.fileops.batch;

import idm.video.free.fileops.FileCopier;
import idm.video.free.fileops.listener.FileListener;

import java.io.File;

final class CopyStep implements FileStep {
    final DefaultFileBatch batch;
    private FileListener listener;

    public CopyStep(DefaultFileBatch batch, FileListener listener) {
        this.batch = batch;
        this.listener = listener;
    }

    @Override
    public final void onSameLocation(File source) {
        // copying onto itself: copy to a uniquely named file in the same folder
        File newDestination = batch.resolveNewName(
                source.getParent(), source.getName());
        // If no unique name can be made, resolveNewName throws before any copy starts.
        new FileCopier(source, newDestination, false, listener, batch.messages).execute();
    }

    @Override
    public final void transfer(File source, File destination, boolean overwrite) {
        // The overwrite flag comes from DefaultFileBatch: true when the destination name was free,
        // false for a renamed destination.
        new FileCopier(source, destination, overwrite, listener, batch.messages).execute();
    }
}
