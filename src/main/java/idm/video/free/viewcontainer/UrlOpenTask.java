package idm.video.free.viewcontainer;

import idm.video.free.viewcontainer.util.queue.PendingAction;

/**
 * Deferred navigation: stores a path and hands it to the owner's storage selector when run.
 */
final class UrlOpenTask implements PendingAction {

    private String path;
    final FileViewContainer owner;

    public UrlOpenTask(final FileViewContainer fileViewContainer, final String path) {
        this.owner = fileViewContainer;
        this.path = path;
    }

    @Override
    public final void run() {
        this.owner.storageSelector.selectPath(this.path);

    }

}
