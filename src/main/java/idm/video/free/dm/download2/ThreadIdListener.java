/*
 * Receives the id of the thread that wrote the first bytes.
 */
package idm.video.free.dm.download2;

public interface ThreadIdListener {

    void onThreadId(long threadId);
}
