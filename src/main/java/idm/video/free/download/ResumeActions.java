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
        // Stops running downloads while isChargingWithLowBattery() is true, otherwise requeues
        // ready ones.
        applyConnectivity(BatteryUtils.isChargingWithLowBattery());
    }

    public final void onAppEnterForeground() {
        // Entering the foreground stops every running download, with no battery check.
        resumeEligible();
    }

    public final void onBatteryChanged() {
        applyConnectivity(BatteryUtils.isChargingWithLowBattery());
    }

    public final void onSettingsChanged() {
        if (!BatteryUtils.isChargingWithLowBattery()) {
            startEligible();
        }
    }

    private void startEligible() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            // Only items that are ready to start and pass canResume are requeued.
            if (downloadItem.isReadyToStart() && this.service.downloadManager.canResume(downloadItem)) {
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
