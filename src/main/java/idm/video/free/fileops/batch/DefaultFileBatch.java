/*
 * Collects a list of sources to copy or move and, on execute, transfers each one into a single
 * target folder. For each entry it decides whether the entry lands on itself, on a free name or on
 * a taken one. The per-entry work goes to CopyStep or MoveStep, which share this batch's messages
 * and resolveNewName. After a full run both lists are emptied.
 */
package idm.video.free.fileops.batch;

import idm.video.free.fileops.CollisionReply;
import idm.video.free.fileops.FileRuntimeException;
import idm.video.free.fileops.listener.FileListener;
import idm.video.free.fileops.messages.FileMessages;
import idm.video.free.filetype.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DefaultFileBatch implements FileBatch {
    private List<File> copies = new ArrayList<File>();
    private List<File> moves = new ArrayList<File>();

    FileMessages messages;

    public DefaultFileBatch(FileMessages messages) {
        this.messages = messages;
    }

    @Override
    public final boolean isEmpty() {
        return copies.isEmpty() && moves.isEmpty();
    }

    /**
     * Adding clears both lists first, so a batch holds only the sources from the latest call,
     * copies or moves but never both.
     */
    @Override
    public final void addCopies(List<File> sources) {
        clear();
        copies.addAll(sources);
    }

    @Override
    public final void addMoves(List<File> sources) {
        clear();
        moves.addAll(sources);
    }

    @Override
    public final void execute(File target, FileListener listener) {
        // The reply is fixed to RENAME, so a destination name already taken is replaced by a
        // unique one rather than overwritten.
        int collisionReply = CollisionReply.RENAME;
        // Copies run before moves. If any step throws, later entries are skipped and clear() is
        // not reached, so the lists stay filled.
        processEntries(copies, target, collisionReply, new CopyStep(this, listener));
        processEntries(moves, target, collisionReply, new MoveStep(this, listener));
        clear();
    }

    private void processEntries(List<File> entries, File target, int collisionReply, FileStep stepper) {
        for (File source : entries) {
            // Example: source /a/x.mp4 with target /b gives /b/x.mp4; with target /a it equals the
            // source and takes the same-location path.
            File newDestination = new File(target, source.getName());

            if (source.getAbsolutePath().equals(newDestination.getAbsolutePath())) {
                // same files
                stepper.onSameLocation(source);
            }
            else if (!newDestination.exists() || collisionReply == CollisionReply.OVERWRITE) {
                stepper.transfer(source, newDestination, true);
            }
            else if (collisionReply == CollisionReply.RENAME) {
                newDestination = resolveNewName(target.getPath(), source.getName());
                stepper.transfer(source, newDestination, false);
            }
        }
    }

    /**
     * Package-private so CopyStep can pick a unique name too; an IOException from
     * FileUtils.createUniqueFile becomes a FileRuntimeException naming the base name.
     */
    File resolveNewName(String path, String baseName) {
        File newDestination;
        try {
            newDestination = FileUtils.createUniqueFile(path, baseName);
        } catch (IOException e) {
            String format = messages.uniqueNameErrorMessage();
            throw new FileRuntimeException(String.format(format, baseName));
        }
        return newDestination;
    }

    private void clear() {
        copies.clear();
        moves.clear();
    }
}
