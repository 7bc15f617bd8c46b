/*
 * Receives notifications just before each file is copied, moved or deleted.
 */
package idm.video.free.fileops.listener;

import java.io.File;

public interface FileListener {
    public void onCopy(File src, File target);

    public void onMove(File src, File target);

    public void onDelete(File target);
}
