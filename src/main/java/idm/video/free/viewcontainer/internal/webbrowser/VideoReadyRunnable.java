/*
 * Runs on the UI thread after MyJsInterface has picked a URL, and opens that URL in the
 * interface's tab.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import idm.video.free.filetype.FileNameUtils;

final class VideoReadyRunnable implements Runnable {
    final MyJsInterface owner;
    final String url;

    VideoReadyRunnable(MyJsInterface myJsInterface, String url) {
        this.owner = myJsInterface;
        this.url = url;
    }

    // m3u8 playlists are resolved first, other URLs are opened directly.
    @Override
    public final void run() {
        if (FileNameUtils.isM3u8Name(this.url)) {
            // The owner is also the resolve callback, so the tab is updated later, from
            // onMasterPlayListResolved or onMediaPlayListResolved.
            this.owner.resolver.resolveAsync(this.url, this.owner);
        } else {
            this.owner.tabs.setTabUrl(this.owner.webView, this.url);
        }
    }
}
