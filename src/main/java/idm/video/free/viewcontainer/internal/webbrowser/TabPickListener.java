/*
 * Starts a download for the quality the user picked from the media select dialog, then clears the
 * shared options.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import idm.video.free.download.DownloadStarter;
import idm.video.free.filetype.MediaSelectCallback;
import idm.video.free.filetype.UrlUtils;
import idm.video.free.playlist.QualityOption;

final class TabPickListener implements MediaSelectCallback {

    final TabOptionsController controller;

    TabPickListener(TabOptionsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onMediaSelected(QualityOption item) {
        String downloadUrl = controller.urlState.url;
        // Resolves the option's URL against the page URL held by the controller, so relative
        // entries point at the right server.
        downloadUrl = UrlUtils.resolveUrl(downloadUrl, item.url);

        new DownloadStarter().addDownload(downloadUrl);
        // Clearing resets the menu, so the same detection cannot be downloaded twice from it.
        controller.clear();
    }
}
