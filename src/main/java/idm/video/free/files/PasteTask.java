/*
 * Runs the clipboard's pending copies and moves into the adapter's current directory on a
 * background thread. A FileTransferListener collects sources and targets and feeds progress
 * through publishFile. Afterwards the sources are removed from the media index and the targets
 * passed to scanFileList.
 */
package idm.video.free.files;

import idm.video.free.filetype.MediaStoreCleaner;

import java.io.File;
import java.util.List;

final class PasteTask extends FileTask {
    PasteTask(FileAdapter adapter) {
        super(adapter);
    }

    protected final Object doInBackground(Object[] params) {
        return pasteFiles();
    }

    // Lets the transfer listener report each file as progress
    final void publishFile(File[] files) {
        publishProgress(files);
    }

    private Exception pasteFiles() {
        try {
            FileTransferListener listener = new FileTransferListener(this);
            this.adapter.clipboard.execute(new File(this.adapter.path), listener);
            this.adapter.selected.clear();
            List targets = listener.getTargets();
            List sources = listener.getSources();
            this.adapter.mediaIndex.removeFiles(sources);
            MediaStoreCleaner.scanFileList(targets);
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
