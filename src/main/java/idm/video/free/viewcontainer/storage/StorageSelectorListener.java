/*
 * Contract for a storage selector that can be shown, dismissed and moved to the root that contains
 * a given path.
 */
package idm.video.free.viewcontainer.storage;

public interface StorageSelectorListener {
    void dismiss();

    void selectPath(String str);

    void show();
}
