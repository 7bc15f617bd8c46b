/*
 * Holds actions until a ReadyCondition is met, then runs them in the order they were enqueued.
 * enqueue adds an action and immediately tries flush, so an action runs at once while the
 * condition holds. Otherwise it waits for a later flush call.
 */
package idm.video.free.viewcontainer.util.queue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActionQueue {

    private List pending;
    private ReadyCondition ready;

    public ActionQueue(final ReadyCondition resumedCheck) {
        // Initial capacity only; the list grows past four entries.
        this.pending = new ArrayList(4);
        this.ready = resumedCheck;
    }

    public final void flush() {
        // When the condition is not met, flush leaves every action queued.
        if (this.ready.isReady()) {
            // Taken off first, so an action that enqueues another runs neither twice.
            final List actions = new ArrayList(this.pending);
            this.pending.clear();
            final Iterator<PendingAction> iterator = actions.iterator();
            while (iterator.hasNext()) {
                iterator.next().run();
            }
        }
    }

    public final void enqueue(final PendingAction action) {
        this.pending.add(action);
        this.flush();
    }

}
