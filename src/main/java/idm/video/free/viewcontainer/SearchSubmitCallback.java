/*
 * Turns text typed in the browser's URL field into a page load, a YouTube dialog, or a search.
 */
package idm.video.free.viewcontainer;

import android.net.Uri;

import idm.video.free.filetype.UrlUtils;
import idm.video.free.filetype.YoutubeUrlChecker;
import idm.video.free.viewcontainer.internal.webbrowser.UrlSubmitListener;

final class SearchSubmitCallback implements UrlSubmitListener {

    final BrowserViewContainer owner;

    SearchSubmitCallback(final BrowserViewContainer browserViewContainer) {
        this.owner = browserViewContainer;
    }

    @Override
    public final void onUrlSubmitted(String s) {
        // A bare host such as "example.com" gains an http prefix here, while text with no dot is
        // left for the search step.
        if (!UrlUtils.hasProtocol(s) && s.contains(".")) {
            s = UrlUtils.addHttpPrefix(s);
        }
        // YouTube links are never loaded: a dialog is shown instead and nothing else happens.
        if (YoutubeUrlChecker.isYoutubeUrl(s)) {
            YoutubeUrlChecker.showYoutubeDialog(this.owner.getActivity());
            return;
        }
        // Input without a dot is treated as a search term
        if (!s.contains(".")) {
            // Uri.encode escapes spaces and reserved characters, so "cat videos" becomes
            // q=cat%20videos.
            s = String.format("https://www.google.com/search?q=%s", Uri.encode(s));
        }
        this.owner.loadUrl(s);
    }
}
