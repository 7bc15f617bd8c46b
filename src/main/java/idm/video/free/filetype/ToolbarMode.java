/*
 * Callbacks to show, hide or set visibility; implemented by ToolbarModeController.
 */
package idm.video.free.filetype;

public interface ToolbarMode {

    void showToolbar();

    void setToolbarVisible(boolean visible);

    void hideToolbar();

}
