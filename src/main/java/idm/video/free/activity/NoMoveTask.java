/*
 * FileTask with no work: it still creates the root directory, shows progress and finishes the
 * picker.
 */
package idm.video.free.activity;

final class NoMoveTask extends FileTask {
    final SelectClickListener owner;

    NoMoveTask(SelectClickListener owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected final void doWork() {
    }
}
