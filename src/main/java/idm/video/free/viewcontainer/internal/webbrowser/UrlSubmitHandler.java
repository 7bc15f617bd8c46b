/*
 * Closes the history suggestion list whenever a url is submitted from the url field; the submitted
 * text itself is ignored.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

final class UrlSubmitHandler implements UrlSubmitListener {

    private final BrowserViewContainer container;

    UrlSubmitHandler(BrowserViewContainer container) {
        this.container = container;
    }

    @Override
    public void onUrlSubmitted(String ignored) {
        container.hideHistory();
    }
}
