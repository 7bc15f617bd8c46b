package idm.video.free.viewcontainer;

import idm.video.free.viewcontainer.util.queue.PendingAction;

/**
 * Deferred navigation: stores a URL and hands it to the owner's file manager when run.
 */
final class UrlOpenTask implements PendingAction {

    private String url;
    final FileViewContainer owner;

    public UrlOpenTask(final FileViewContainer fileViewContainer, final String url) {
        this.owner = fileViewContainer;
        this.url = url;
    }

    @Override
    public final void run() {
        this.owner.fileManager.selectPath(this.url);

    }

}
