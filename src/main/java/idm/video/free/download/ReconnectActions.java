package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;

final class ReconnectActions {
    final Service service;

    ReconnectActions(Service service) {
        this.service = service;
    }

    /**
     * Requeues every active download that is restorable and passes canResume; the rest are left
     * untouched.
     */
    public final void restoreLostDownloads() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            if (downloadItem.isRestorable() && this.service.downloadManager.canResume(downloadItem)) {
                this.service.queueDownload(downloadItem);
            }
        }
    }
}
