package idm.video.free.activity;

final class NoMoveTask extends FileTask {
    final SelectClickListener owner3;

    private NoMoveTask(SelectClickListener owner) {
        super(owner);
        owner3 = owner;
    }

    NoMoveTask(SelectClickListener owner, byte unused) {
        this(owner);
    }

    /**
     * Does no work. The base class still creates the new root and finishes the picker.
     */
    @Override
    protected final void doWork() {
    }
}
