/*
 * Deletes a file or directory tree bottom-up, children before their parent, so each directory is
 * empty by the time it is deleted. Each path is reported to the listener just before it is
 * deleted.
 */
package idm.video.free.fileops;

import idm.video.free.fileops.listener.FileListener;
import idm.video.free.fileops.listener.FileListenerAdapter;

import java.io.File;

public final class FileDeleter implements FileAction {
    private File target;
    private FileListener listener;

    /**
     * The String and File constructors use a FileListenerAdapter, so no deletion is reported.
     */
    public FileDeleter(String target) {
        this(new File(target), new FileListenerAdapter());
    }

    public FileDeleter(File target) {
        this(target, new FileListenerAdapter());
    }

    public FileDeleter(File target, FileListener listener) {
        this.target = target;
        this.listener = listener;
    }

    public final void execute() {
        deleteRecursive(target);
    }

    private void deleteRecursive(File current) {
        if (current.isDirectory()) {
            File[] files = current.listFiles();
            // listFiles gives null when the directory cannot be listed; that directory is then
            // left in place and not reported.
            if (files == null) {
                return;
            }
            for (File file : files) {
                deleteRecursive(file);
            }
        }

        listener.onDelete(current);

        current.delete();
    }
}
