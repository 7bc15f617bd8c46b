package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.filetype.NetworkUtils;

/**
 * Reacts to battery and notification events using NetworkUtils.isSyncAllowed(): running downloads
 * are stopped when sync is not allowed.
 */
final class PauseActions {
    final Service service;

    PauseActions(Service service) {
        this.service = service;
    }

    public final void onChargerChange() {
        applyBatteryState(!NetworkUtils.isSyncAllowed());
    }

    public final void onBatteryStateChange() {
        applyBatteryState(!NetworkUtils.isSyncAllowed());
    }

    public final void onNotificationSettings() {
        // Notification setting changes only requeue; they never stop downloads.
        if (NetworkUtils.isSyncAllowed()) {
            stopEligible();
        }
    }

    private void stopEligible() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            // Only items waiting for network that pass canResume are requeued.
            if (downloadItem.isWaitingForNetwork() && this.service.downloadManager.canResume(downloadItem)) {
                this.service.queueDownload(downloadItem);
            }
        }
    }

    // Stops running downloads when asked to, otherwise requeues the eligible ones.
    private void applyBatteryState(boolean shouldStop) {
        if (shouldStop) {
            for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
                if (downloadItem.isRunning()) {
                    // Same code 2004 that ConnectionWatchdog records when sync is not allowed.
                    this.service.failDownload(downloadItem, 2004, true);
                }
            }
            return;
        }
        stopEligible();
    }
}
