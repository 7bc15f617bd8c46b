/*
 * Per-entry copy or move action chosen by DefaultFileBatch.processEntries.
 */
package idm.video.free.fileops.batch;

import java.io.File;

interface FileStep {
    public void onSameLocation(File source);

    public void transfer(File source, File destination, boolean overwrite);
}
