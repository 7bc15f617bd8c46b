package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

final class ReconnectActions {
    final Service service;

    ReconnectActions(Service service) {
        this.service = service;
    }

    /**
     * Requeues every active download that is restorable and passes canDelete; the rest are left
     * untouched.
     */
    public final void restoreLostDownloads() {
        for (DownloadItem downloadItem : Service.getActiveDownloads(this.service)) {
            if (downloadItem.isRestorable() && this.service.downloadManager.canDelete(downloadItem)) {
                Service.queueDownload(this.service, downloadItem);
            }
        }
    }
}
