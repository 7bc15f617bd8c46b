/*
 * ToolbarMode implementation whose show, hide and visibility methods all return without doing
 * anything, so toolbar requests made through it have no effect.
 */
package idm.video.free.filetype;

public final class EmptyTaskListener implements ToolbarMode {

    // ==============================
    // = Empty toolbar mode listener =
    // ==============================

    @Override
    public final void showToolbar() {

    }

    @Override
    public final void hideToolbar() {

    }

    @Override
    public final void setToolbarVisible(boolean visible) {

    }
}
