package idm.video.free.files;

import idm.video.free.fileops.listener.FileListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the files handled by a {@link PasteTask} and publishes its progress.
 */
final class FileTransferListener
        extends FileListenerAdapter {
    /**
     * Destination files in callback order, one per copy or move.
     */
    private List targets;
    /**
     * Source files of moves only; copies never add here.
     */
    private List sources;
    final PasteTask pasteTask;

    private FileTransferListener(PasteTask pasteTask) {
        targets = new ArrayList();
        sources = new ArrayList();
        this.pasteTask = pasteTask;
    }

    @Override
    public final void onCopy(File file1, File file2) {
        FileTransferListener filetransferlistener = this;
        PasteTask pastetask = filetransferlistener.pasteTask;
        File afile[] = new File[1];
        afile[0] = file1;
        // Progress reports the source file before its destination is recorded.
        pastetask.publishFile(afile);
        filetransferlistener.targets.add(file2);
    }

    @Override
    public final void onMove(File file1, File file2) {
        FileTransferListener filetransferlistener = this;
        PasteTask pastetask = filetransferlistener.pasteTask;
        File afile[] = new File[1];
        afile[0] = file1;
        pastetask.publishFile(afile);
        filetransferlistener.targets.add(file2);
        filetransferlistener.sources.add(file1);
    }

    public final List getTargets() {
        return targets;
    }

    public final List getSources() {
        return sources;
    }

    /**
     * The byte argument is ignored; it only gives package code a way to reach the private
     * constructor.
     */
    FileTransferListener(PasteTask pastetask, byte byte0) {
        this(pastetask);
    }
}
