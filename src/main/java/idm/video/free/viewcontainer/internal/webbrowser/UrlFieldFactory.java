/*
 * Builds a url input: the container's subclass creates the field, and this class connects text
 * changes to history filtering and key submissions to two listeners.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.LayoutInflater;
import android.widget.EditText;

final class UrlFieldFactory implements UrlInputProvider {

    private final BrowserViewContainer container;

    UrlFieldFactory(BrowserViewContainer container) {
        this.container = container;
    }

    @Override
    public EditText getUrlInput() {
        // Inflates with the toolbar container's context, so the field is styled for the toolbar it
        // is placed in.
        EditText editText = container.createUrlField(LayoutInflater.from(container.toolbarContainer.getContext()));
        editText.addTextChangedListener(new UrlTextWatcher(container));
        UrlKeyListener keyListener = new UrlKeyListener();
        // Each call builds new listeners, so every field gets its own watcher and key listener.
        keyListener.addListener(new UrlSubmitHandler(container));
        keyListener.addListener(container.createSubmitListener());
        editText.setOnKeyListener(keyListener);
        return editText;
    }
}
