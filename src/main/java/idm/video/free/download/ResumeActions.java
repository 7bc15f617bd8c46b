package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.filetype.BatteryUtils;

/**
 * Reacts to connectivity, battery, foreground and settings events by requeueing or stopping
 * downloads from the service's active list.
 */
final class ResumeActions {
    final Service service;

    ResumeActions(Service service) {
        this.service = service;
    }

    public final void onConnectivityChange() {
        // Stops running downloads while isLowBatteryNotCharging() is true, otherwise requeues
        // ready ones.
        applyConnectivity(BatteryUtils.isLowBatteryNotCharging());
    }

    public final void onAppEnterForeground() {
        // Entering the foreground stops every running download, with no battery check.
        resumeEligible();
    }

    public final void onBatteryChanged() {
        applyConnectivity(BatteryUtils.isLowBatteryNotCharging());
    }

    public final void onSettingsChanged() {
        if (!BatteryUtils.isLowBatteryNotCharging()) {
            startEligible();
        }
    }

    private void startEligible() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            // Only items that are ready to start and pass canDelete are requeued.
            if (downloadItem.isReadyToStart() && this.service.downloadManager.canDelete(downloadItem)) {
                this.service.queueDownload(downloadItem);
            }
        }
    }

    private void resumeEligible() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            if (downloadItem.isRunning()) {
                // Stops with code 2005 and false; PauseActions passes 2004 and true instead.
                this.service.failDownload(downloadItem, 2005, false);
            }
        }
    }

    // Stops running downloads when asked to, otherwise requeues the eligible ones.
    private void applyConnectivity(boolean shouldStop) {
        if (shouldStop) {
            resumeEligible();
        } else {
            startEligible();
        }
    }
}
