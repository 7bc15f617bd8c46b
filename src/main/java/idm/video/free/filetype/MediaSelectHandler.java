package idm.video.free.filetype;

import idm.video.free.download.DownloadStarter;
import idm.video.free.playlist.QualityOption;

/**
 * Starts a download of the chosen variant, its URL resolved against the master playlist URL.
 */
final class MediaSelectHandler implements MediaSelectCallback {
    final String masterUrl;

    MediaSelectHandler(String masterUrl) {
        this.masterUrl = masterUrl;
    }

    @Override
    public final void onMediaSelected(QualityOption option) {
        new DownloadStarter().addDownload(UrlUtils.resolveUrl(this.masterUrl, option.url));
    }
}
