/*
 * Callback that receives the storage root path chosen in the storage spinner.
 */
package idm.video.free.viewcontainer.storage;

public interface SelectionCallback {
    void onPathSelected(String str);
}
