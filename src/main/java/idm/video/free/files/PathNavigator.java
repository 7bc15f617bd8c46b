/*
 * Callback that ItemClickListener uses to move the browser into a directory.
 */
package idm.video.free.files;

public abstract interface PathNavigator {
    public abstract void navigateTo(String path);
}
