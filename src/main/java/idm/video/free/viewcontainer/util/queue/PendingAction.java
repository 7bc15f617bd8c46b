/*
 * A unit of deferred work that ActionQueue runs, without arguments, once its condition holds.
 */
package idm.video.free.viewcontainer.util.queue;

public interface PendingAction {

    void run();

}
