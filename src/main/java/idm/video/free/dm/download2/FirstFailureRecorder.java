/*
 * Keeps only the first failing task on the owning MultiPartDownloader; synchronized so that two
 * concurrent failures cannot both set it.
 */
package idm.video.free.dm.download2;

final class FirstFailureRecorder implements FailureListener {
    final MultiPartDownloader owner;


    FirstFailureRecorder(MultiPartDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final synchronized void onFailure(ResumableDownloader task) {
        if (owner.firstFailedTask == null)
            owner.firstFailedTask = task;
    }
}
