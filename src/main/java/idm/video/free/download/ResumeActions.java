package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.filetype.BatteryUtils;

/**
 * Reacts to battery events and settings by requeueing or stopping
 * downloads from the service's active list.
 */
final class ResumeActions {
    final Service service;

    ResumeActions(Service service) {
        this.service = service;
    }

    public final void onBatterySettingsChanged() {
        // Stops running downloads while isLowBatteryNotCharging() is true, otherwise requeues
        // ready ones.
        applyBatteryState(BatteryUtils.isLowBatteryNotCharging());
    }

    public final void onBatteryLow() {
        // Stops every running download, with no further battery check.
        stopRunning();
    }

    public final void onChargerStateChange() {
        applyBatteryState(BatteryUtils.isLowBatteryNotCharging());
    }

    public final void requeueIfBatteryAllowed() {
        if (!BatteryUtils.isLowBatteryNotCharging()) {
            requeueReady();
        }
    }

    private void requeueReady() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            // Only items that are ready to start and pass canResume are requeued.
            if (downloadItem.isReadyToStart() && this.service.downloadManager.canResume(downloadItem)) {
                this.service.queueDownload(downloadItem);
            }
        }
    }

    private void stopRunning() {
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            if (downloadItem.isRunning()) {
                // Stops with code 2005 and false; PauseActions passes 2004 and true instead.
                this.service.failDownload(downloadItem, 2005, false);
            }
        }
    }

    // Stops running downloads when asked to, otherwise requeues the eligible ones.
    private void applyBatteryState(boolean shouldStop) {
        if (shouldStop) {
            stopRunning();
        } else {
            requeueReady();
        }
    }
}
