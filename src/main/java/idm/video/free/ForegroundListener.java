/*
 * Callbacks for the app as a whole entering or leaving the foreground.
 */
package idm.video.free;

public interface ForegroundListener {
    void onForeground();
    void onBackground();
}
