/*
 * Signal from one ad source that the chain should move to the next.
 */
package idm.video.free.ads;

public interface FailoverListener {

    void onFailover();
}
