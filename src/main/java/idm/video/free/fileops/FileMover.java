/*
 * Moves a file or tree after checking the source, its folder and the target folder. When both
 * paths share a mount point the entry is renamed in place; otherwise it is copied and the original
 * is deleted. The listener is wrapped so every event it hears, copy or move, arrives as onMove.
 */
package idm.video.free.fileops;

import idm.video.free.fileops.listener.FileListener;
import idm.video.free.fileops.messages.FileMessages;
import idm.video.free.filetype.MountPointResolver;

import java.io.File;

public final class FileMover extends FileOperation {
    private File source;
    private File target;
    private boolean overwrite;
    private FileListener listener;
    private FileMessages messages;

    public FileMover(File source, File target, boolean overwrite, FileListener listener, FileMessages messages) {
        super(messages);
        this.source = source;
        this.target = target;
        this.overwrite = overwrite;
        this.listener = new ListenerForwarder(listener);
        this.messages = messages;
    }

    public final void execute() {
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        requireExists(source);
        // The source folder must be writable because both the rename and the delete remove the
        // entry from it.
        requireWritableSource(source);
        requireWritableTarget(target);
        prepareTarget(target, overwrite);
        if (MountPointResolver.isSameMountPoint(source, target)) {
            // Reported before the rename, so the listener hears the move even if renameTo then
            // fails.
            listener.onMove(source, target);
            if (!source.renameTo(target)) {
                throw new FileRuntimeException(messages.unknownErrorMessage());
            }
        } else {
            // different mount points: copy, then delete the originals
            new FileCopier(source, target, false, listener, messages).execute();
            new FileDeleter(source).execute();
        }
    }
}
