package idm.video.free.viewcontainer.internal.webbrowser;

final class UrlSubmitHandler implements UrlSubmitListener {

    private final BrowserViewContainer container;

    private UrlSubmitHandler(BrowserViewContainer container) {
        this.container = container;
    }

    UrlSubmitHandler(BrowserViewContainer container, byte unused) {
        this(container);
    }

    @Override
    public void onUrlSubmitted(String ignored) {
        container.hideHistory();
    }
}
