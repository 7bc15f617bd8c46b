/*
 * Thread id listener that ignores every id.
 */
package idm.video.free.dm.download2;

public class NoOpThreadIdListener implements ThreadIdListener {

    @Override
    public void onThreadId(long id) {

    }
}
