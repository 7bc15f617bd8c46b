/*
 * No-op FileListener; subclasses may override onCopy and onMove, but onDelete is final and stays
 * empty.
 */
package idm.video.free.fileops.listener;

import java.io.File;

public class FileListenerAdapter implements FileListener {
    @Override
    public void onCopy(File src, File target) {
    }

    @Override
    public void onMove(File src, File target) {
    }

    @Override
    public final void onDelete(File target) {
    }
}
