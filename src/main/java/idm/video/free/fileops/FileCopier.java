/*
 * Copies a file or a whole directory tree to a target path, after the checks and target
 * preparation inherited from FileOperation. execute validates the source and the target's parent
 * folder, then clears or rejects an existing target. It then either rebuilds the tree folder by
 * folder or copies one file through NIO channels. The listener hears about each file just before
 * its bytes are written, and any failure while copying a file surfaces as an unchecked
 * FileRuntimeException.
 */
package idm.video.free.fileops;

import idm.video.free.fileops.listener.FileListener;
import idm.video.free.fileops.messages.FileMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileCopier extends FileOperation {
    private File source;
    private File target;
    private boolean overwrite;
    private FileListener listener;
    private FileMessages messages;

    public FileCopier(File source, File target, boolean overwrite, FileListener listener, FileMessages messages) {
        super(messages);
        this.source = source;
        this.target = target;
        this.overwrite = overwrite;
        this.listener = listener;
        this.messages = messages;
    }

    public final void execute() {
        // Copying a path onto itself returns silently; otherwise prepareTarget would reject it, or
        // delete the source when overwrite is set.
        if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        requireExists(source);
        requireWritableTarget(target);
        // Runs after the checks, so an existing target is removed only once the source is known to
        // exist and the target folder is writable.
        prepareTarget(target, overwrite);
        if (source.isDirectory()) {
            copyTree(source, target);
        } else {
            copyFile(source, target);
        }
    }

    /**
     * Recurses depth first: each directory is created if absent before its children are copied
     * into it, and plain files fall through to copyFile.
     */
    private void copyTree(File source, File target) {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdir();
            }
            for (String file : source.list()) {
                copyTree(new File(source, file), new File(target, file));
            }
        } else {
            copyFile(source, target);
        }
    }

    private void copyFile(File source, File target) {
        FileChannel in = null;
        FileChannel out = null;
        try {
            if (!target.exists()) {
                target.createNewFile();
            }
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(target).getChannel();

            // The listener is notified once per file, before the transfer; directories produce no
            // callback.
            listener.onCopy(source, target);

            out.transferFrom(in, 0, in.size());
        } catch (Exception e) {
            // Any exception, including IO errors and exceptions from the listener, is replaced by
            // the generic unknown-error message, and the cause is not kept.
            throw new FileRuntimeException(messages.unknownErrorMessage());
        } finally {
            // Each channel is closed on its own and close failures are swallowed, so one failing
            // close cannot skip the other or hide the copy error.
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
            if (out != null) try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
