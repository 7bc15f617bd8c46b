/*
 * Callbacks through which the history adapter and filter show, hide and select entries in the
 * history list.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

public interface HistoryActions {
    public void show();
    public void hide();
    public void onSelect(String url);
}
