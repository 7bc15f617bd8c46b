/*
 * Key listener for a URL field. When Enter is pressed, it reads the field's text and passes it to
 * each registered UrlSubmitListener in the order they were added, then hides the keyboard.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import idm.video.free.filetype.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public final class UrlKeyListener implements View.OnKeyListener {
    /**
     * Holds the UrlSubmitListener instances added through addListener; a listener added twice is
     * kept twice and notified twice.
     */
    private List listeners = new ArrayList();

    // Enter key press submits the typed URL to all listeners.
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only Enter's down event is consumed; other keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // The view must be an EditText; any other view type fails this cast.
            String enteredUrl = ((EditText) v).getText().toString();
            for (UrlSubmitListener listener : (List<UrlSubmitListener>) this.listeners) {
                listener.onUrlSubmitted(enteredUrl);
            }
            KeyboardUtils.hide(v);
            handled = true;
        }
        return handled;
    }

    public final void addListener(UrlSubmitListener listener) {
        this.listeners.add(listener);
    }
}
