/*
 * Gives a view focus on touch down or up when it lacks focus, and returns false so the view still
 * handles the touch itself.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {

    TouchFocusListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
