/*
 * Gate that ActionQueue checks on each flush; queued actions run only while isReady returns true.
 */
package idm.video.free.viewcontainer.util.queue;

public interface ReadyCondition {

    boolean isReady();

}
