/*
 * A storage selector whose methods do nothing, for places where a selector is required but no
 * storage choice is shown.
 */
package idm.video.free.viewcontainer.storage;

public final class EmptyStorageListener implements StorageSelectorListener {
    @Override
    public final void show() {
    }

    @Override
    public final void dismiss() {
    }

    @Override
    public final void selectPath(String path) {
    }
}
