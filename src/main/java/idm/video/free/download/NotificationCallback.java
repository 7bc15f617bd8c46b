/*
 * Supplies the notification sender with a way to redraw pending notifications: stopped or failed
 * downloads get their progress notification shown again, and all others have theirs cancelled.
 * Returns true if at least one was shown, which is false whenever progress notifications are
 * turned off.
 */
package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.notifications.PendingNotifications;

final class NotificationCallback implements PendingNotifications {
    final NotificationController owner;

    NotificationCallback(NotificationController notificationController) {
        this.owner = notificationController;
    }

    @Override
    public final boolean flushPending() {
        boolean anyShown = false;
        for (DownloadItem downloadItem : (List<DownloadItem>) this.owner.service.getAllDownloads()) {
            if (DownloadStateUtils.isStoppedOrFailed(downloadItem)) {
                anyShown |= this.owner.notifyDownload(downloadItem);
            } else {
                this.owner.cancelProgress(downloadItem.getId());
            }
        }
        return anyShown;
    }
}
