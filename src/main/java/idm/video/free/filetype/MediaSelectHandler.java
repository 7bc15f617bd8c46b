package idm.video.free.filetype;

import idm.video.free.download.DownloadStarter;
import idm.video.free.playlist.QualityOption;

/**
 * Starts a download of the chosen variant. fileName holds the master playlist URL, which the
 * option's URL is resolved against.
 */
final class MediaSelectHandler implements MediaSelectCallback {
    final String fileName;

    MediaSelectHandler(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public final void onMediaSelected(QualityOption option) {
        DownloadStarter stateCollector = new DownloadStarter();
        stateCollector.addDownload(UrlUtils.resolveUrl(this.fileName, option.url));
    }
}
