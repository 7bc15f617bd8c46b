/*
 * Base for the copy and move operations. It holds the localized messages and supplies the
 * precondition checks that subclasses call before touching the disk. Each check throws
 * FileRuntimeException with a FileMessages format filled in with the offending path. Writability
 * is judged on the parent folder, not on the path itself.
 */
package idm.video.free.fileops;

import idm.video.free.fileops.messages.FileMessages;
import idm.video.free.filetype.FileUtils;

import java.io.File;

public abstract class FileOperation implements FileAction {
    private FileMessages messages;

    public FileOperation(FileMessages messages) {
        this.messages = messages;
    }

    /**
     * With overwrite set, an existing target is deleted recursively; without it, the call fails
     * with a message naming the target path.
     */
    protected final void prepareTarget(File target, boolean overwrite) {
        if (target.exists()) {
            if (!overwrite) {
                String format = messages.destinationExistsMessage();
                throw new FileRuntimeException(String.format(format,
                        target.getPath()));
            }
            new FileDeleter(target).execute();
        }
    }

    protected final void requireExists(File source) {
        if (!source.exists()) {
            String format = messages.sourceMissingMessage();
            throw new FileRuntimeException(String.format(format,
                    source.getPath()));
        }
    }

    /**
     * The read-only messages name the parent folder that failed the check, not the file itself.
     */
    protected final void requireWritableSource(File source) {
        if (!isWritable(source)) {
            String format = messages.sourceReadOnlyMessage();
            throw new FileRuntimeException(String.format(format,
                    FileUtils.getParentPath(source.getAbsolutePath())));
        }
    }

    protected final void requireWritableTarget(File target) {
        if (!isWritable(target)) {
            String format = messages.destinationReadOnlyMessage();
            throw new FileRuntimeException(String.format(format,
                    FileUtils.getParentPath(target.getAbsolutePath())));
        }
    }

    /**
     * Checks the folder that FileUtils.getParentPath derives from the absolute path, since
     * creating or removing an entry needs write access there.
     */
    private static boolean isWritable(File path) {
        return new File(FileUtils.getParentPath(path.getAbsolutePath())).canWrite();
    }
}
