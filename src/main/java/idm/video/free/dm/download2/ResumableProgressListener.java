/*
 * Forwards transferTo progress to advanceOffset, so the non-resumable path still counts bytes in
 * the task.
 */
package idm.video.free.dm.download2;

final class ResumableProgressListener implements ProgressListener {
    final ResumableDownloader owner;


    ResumableProgressListener(ResumableDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int progress) {
        owner.advanceOffset(progress);
    }
}
