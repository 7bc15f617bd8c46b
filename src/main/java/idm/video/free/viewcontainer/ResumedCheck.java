/*
 * ReadyCondition that reports ready only while the FileViewContainer is resumed, so an ActionQueue
 * built with it holds its actions until then.
 */
package idm.video.free.viewcontainer;

import idm.video.free.viewcontainer.util.queue.ReadyCondition;

final class ResumedCheck implements ReadyCondition {

    final FileViewContainer owner;

    ResumedCheck(final FileViewContainer fileViewContainer) {
        this.owner = fileViewContainer;
    }

    @Override
    public final boolean isReady() {
        return this.owner.isResumed();
    }
}
