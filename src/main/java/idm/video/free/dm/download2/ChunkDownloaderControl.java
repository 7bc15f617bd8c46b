/*
 * Adapter that lets a ProgressNotifier query the part manager's queue load and store the owning
 * ChunkDownloader's segment.
 */
package idm.video.free.dm.download2;

final class ChunkDownloaderControl implements Controllable {


    final ChunkDownloader owner;

    ChunkDownloaderControl(ChunkDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isQueueOverloaded() {
        return owner.manager.isQueueOverloaded();
    }

    @Override
    public final void saveProgress() {
        owner.manager.updateChunk( owner.segment);
    }
}
