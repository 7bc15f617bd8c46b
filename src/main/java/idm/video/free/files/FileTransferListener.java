/*
 * Receives per-file copy and move callbacks during a PasteTask. It passes each source file to
 * publishFile and records the targets, plus the sources of moves, for reading after the task. Both
 * lists grow in callback order and are returned as the live lists.
 */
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
    private List targets;
    private List sources;
    final PasteTask pasteTask;

    FileTransferListener(PasteTask pasteTask) {
        targets = new ArrayList();
        sources = new ArrayList();
        this.pasteTask = pasteTask;
    }

    @Override
    public final void onCopy(File source, File target) {
        // Each callback publishes one file as a one-element array. Copies record only the target;
        // moves record both the target and the source.
        this.pasteTask.publishFile(new File[]{source});
        this.targets.add(target);
    }

    @Override
    public final void onMove(File source, File target) {
        this.pasteTask.publishFile(new File[]{source});
        this.targets.add(target);
        this.sources.add(source);
    }

    public final List getTargets() {
        return targets;
    }

    public final List getSources() {
        return sources;
    }
}
