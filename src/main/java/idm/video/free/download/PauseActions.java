package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.filetype.NetworkUtils;

/**
 * Reacts to network events and settings using NetworkUtils.isSyncAllowed(): running downloads
 * are stopped when sync is not allowed.
 */
final class PauseActions {
    final Service service;

    PauseActions(Service service) {
        this.service = service;
    }

    public final void onNetworkSettingsChanged() {
        applyNetworkState(!NetworkUtils.isSyncAllowed());
    }

    public final void onConnectivityChange() {
        applyNetworkState(!NetworkUtils.isSyncAllowed());
    }

    public final void requeueIfSyncAllowed() {
        // Only requeues; never stops downloads.
        if (NetworkUtils.isSyncAllowed()) {
            requeueWaitingForNetwork();
        }
    }

    private void requeueWaitingForNetwork() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            // Only items waiting for network that pass canResume are requeued.
            if (downloadItem.isWaitingForNetwork() && this.service.downloadManager.canResume(downloadItem)) {
                this.service.queueDownload(downloadItem);
            }
        }
    }

    // Stops running downloads when asked to, otherwise requeues the eligible ones.
    private void applyNetworkState(boolean shouldStop) {
        if (shouldStop) {
            for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
                if (downloadItem.isRunning()) {
                    // Same code 2004 that ConnectionWatchdog records when sync is not allowed.
                    this.service.failDownload(downloadItem, 2004, true);
                }
            }
            return;
        }
        requeueWaitingForNetwork();
    }
}
