package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.LayoutInflater;
import android.widget.EditText;

final class UrlFieldFactory implements UrlInputProvider {

    private final BrowserViewContainer container;

    private UrlFieldFactory(BrowserViewContainer container) {
        this.container = container;
    }

    UrlFieldFactory(BrowserViewContainer container, byte unused) {
        this(container);
    }

    @Override
    public EditText getUrlInput() {
        EditText editText = container.createUrlField(LayoutInflater.from(container.toolbarContainer.getContext()));
        editText.addTextChangedListener(new UrlTextWatcher(container, (byte) 0));
        UrlKeyListener keyListener = new UrlKeyListener();
        keyListener.addListener(new UrlSubmitHandler(container, (byte) 0));
        keyListener.addListener(container.createSubmitListener());
        editText.setOnKeyListener(keyListener);
        return editText;
    }
}
