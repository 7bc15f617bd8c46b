package idm.video.free.viewcontainer;

import idm.video.free.viewcontainer.storage.SelectionCallback;

/**
 * Passes a selected path to the owner for display.
 */
final class TextCallback implements SelectionCallback {

    final FileViewContainer owner;

    private TextCallback(final FileViewContainer fileViewContainer) {
        this.owner = fileViewContainer;
    }

    /**
     * The byte argument is unused.
     */
    TextCallback(final FileViewContainer fileViewContainer, final byte b) {
        this(fileViewContainer);
    }

    @Override
    public final void onPathSelected(final String path) {
        this.owner.loadDirectory(path);
    }

}
