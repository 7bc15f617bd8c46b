/*
 * Adapter that lets a ProgressNotifier check the file manager's queue load and store the owning
 * downloader's task progress.
 */
package idm.video.free.dm.download2;

 final class ResumableDownloaderControl implements Controllable {

    final ResumableDownloader owner;

    ResumableDownloaderControl(ResumableDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isQueueOverloaded() {
        return owner.manager.isQueueOverloaded();
    }

    @Override
    public final void saveProgress() {
        owner.manager.updateDownloaded(owner.task);
    }
}
