/*
 * FileTask that moves the contents of the old download root into the stored root on the background
 * thread, then removes the old directory and updates the media store for both paths. Progress
 * comes back through MoveProgressListener and publishFile.
 */
package idm.video.free.activity;

import idm.video.free.fileops.batch.DefaultFileBatch;
import idm.video.free.fileops.batch.FileBatch;
import idm.video.free.filetype.FileUtils;
import idm.video.free.filetype.MediaStoreCleaner;
import idm.video.free.messages.MessagesHolder;
import idm.video.free.settings.AppSettings;

import java.io.File;

final class MoveFilesTask extends FileTask {
    private String destinationPath;
    private String path;
    final SelectClickListener owner;


    public MoveFilesTask(SelectClickListener owner, String path) {
        super(owner);
        this.owner = owner;
        this.path = path;
        // The destination is read once here, after SelectClickListener has stored the new root.
        destinationPath = AppSettings.getDownloadDirectoryRoot();
    }

    @Override
    protected final void doWork() {
        FileBatch batch = new DefaultFileBatch(MessagesHolder.getMessages());
        File rootFile = new File(path);

        // Every entry in the old root is added as a move, and the batch runs into the destination
        // with progress reporting.
        batch.addMoves(FileUtils.resolveAll(rootFile, FileUtils.listFileNames(rootFile)));
        batch.execute(new File(destinationPath), new MoveProgressListener(this));

        // File.delete removes only an empty directory, so any leftover files keep the old folder
        // in place.
        new File(path).delete();
        MediaStoreCleaner cleaner = new MediaStoreCleaner(owner.activity.getContentResolver());
        MediaStoreCleaner.scanPaths(destinationPath);
        cleaner.removePath(path);

    }

    // Lets the progress listener publish the file currently being processed.
    final void publishFile(File file) {
        publishProgress(new File[]{file});
    }


}
