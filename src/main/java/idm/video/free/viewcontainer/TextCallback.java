/*
 * SelectionCallback that hands each selected path straight to the FileViewContainer's
 * loadDirectory, without checks of its own.
 */
package idm.video.free.viewcontainer;

import idm.video.free.viewcontainer.storage.SelectionCallback;

final class TextCallback implements SelectionCallback {

    final FileViewContainer owner;

    TextCallback(final FileViewContainer fileViewContainer) {
        this.owner = fileViewContainer;
    }

    @Override
    public final void onPathSelected(final String path) {
        this.owner.loadDirectory(path);
    }
}
