/*
 * Callback pair a progress notifier uses to check load and store progress.
 */
package idm.video.free.dm.download2;

public interface Controllable {

    boolean isQueueOverloaded();

    void saveProgress();
}
