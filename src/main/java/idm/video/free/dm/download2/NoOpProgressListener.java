/*
 * Progress listener that ignores every callback.
 */
package idm.video.free.dm.download2;

final class NoOpProgressListener implements ProgressListener {
    @Override
    public final void onProgress(int progress) {
    }
}
