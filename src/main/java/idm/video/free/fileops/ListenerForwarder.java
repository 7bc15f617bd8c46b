/*
 * Listener wrapper used by FileMover. It reports both copies and moves to the wrapped listener as
 * onMove, so a cross-mount copy-and-delete looks like one move. Deletions stay silent through the
 * inherited final no-op onDelete.
 */
package idm.video.free.fileops;

import idm.video.free.fileops.listener.FileListener;
import idm.video.free.fileops.listener.FileListenerAdapter;

import java.io.File;

final class ListenerForwarder extends FileListenerAdapter {
    private FileListener listener;

    public ListenerForwarder(FileListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCopy(File source, File target) {
        listener.onMove(source, target);
    }

    @Override
    public final void onMove(File source, File target) {
        listener.onMove(source, target);
    }
}
