/*
 * Builds and posts the two notifications each download can have: a progress notification under the
 * download's id and a finish notification under the id plus 1000. Both go through a
 * ThrottledNotificationSender wrapping the system NotificationManager, which gets a
 * NotificationCallback tied to this controller so pending notifications can be rebuilt from the
 * service's download list. AppSettings is read on each call, so turning a setting off takes effect
 * at once.
 */
package idm.video.free.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import idm.video.free.MyApplication;
import idm.video.free.dm.model.DownloadItem;

import java.util.List;
import idm.video.free.dm.notification.FinishNotificationBuilder;
import idm.video.free.dm.notification.ProgressNotificationBuilder;
import idm.video.free.notifications.ManagerNotificationSender;
import idm.video.free.notifications.NotificationSender;
import idm.video.free.notifications.ThrottledNotificationSender;
import idm.video.free.settings.AppSettings;

final class NotificationController {
    final Service service;
    private NotificationSender sender;
    private ProgressNotificationBuilder progressBuilder;
    private FinishNotificationBuilder finishBuilder;

    NotificationController(Service service) {
        this.service = service;
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The callback receives this controller while it is still being built; it only uses the
        // service and methods later on.
        this.sender = new ThrottledNotificationSender(new ManagerNotificationSender(notificationManager, new NotificationCallback(this)));
        this.progressBuilder = new ProgressNotificationBuilder(MyApplication.getInstance());
        this.finishBuilder = new FinishNotificationBuilder(MyApplication.getInstance());
    }

    /**
     * With progress notifications on, only stopped or failed items are redrawn; with them off,
     * each item's progress notification is cancelled but finish notifications are left in place.
     */
    public final void notifyAllDownloads() {
        if (AppSettings.isShowProgressNotification()) {
            for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
                if (DownloadStateUtils.isStoppedOrFailed(downloadItem)) {
                    notifyDownload(downloadItem);
                }
            }
            return;
        }
        for (DownloadItem downloadItem : (List<DownloadItem>) this.service.getAllDownloads()) {
            cancel((int) downloadItem.getId());
        }
    }

    /**
     * Synchronized because the shared builder is filled field by field before build().
     */
    public final synchronized boolean notifyDownload(DownloadItem downloadItem) {
        boolean shown;
        if (!AppSettings.isShowProgressNotification()) {
            shown = false;
        } else {
            Notification build = this.progressBuilder.setUrl(downloadItem.getUrl()).setStopped(downloadItem.isStopped()).setFileSize(downloadItem.getFileSize()).build();
            show((int) downloadItem.getId(), build);
            shown = true;
        }
        return shown;
    }

    public final void cancelProgress(long id) {
        cancel((int) id);
    }

    /**
     * Vibration for 500 ms depends only on its own setting, so it happens even when the finish
     * notification is hidden.
     */
    public final synchronized void notifyFinished(DownloadItem downloadItem) {
        if (AppSettings.isShowFinishNotification()) {
            Notification build = this.finishBuilder.setUrl(downloadItem.getUrl()).setIntentParam("SHOW_FILE_VIEW_PARAM").build();
            // Finish notifications use the download id offset by 1000.
            show((int) downloadItem.getId() + 1000, build);
        }
        if (AppSettings.isVibrateOnFinish()) {
            ((Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
        }
    }

    /**
     * Example: download 7 clears notifications 7 and 1007.
     */
    public final void cancelNotifications(long id) {
        cancel((int) id);
        cancel(((int) id) + 1000);
    }

    private void show(int notificationId, Notification notification) {
        this.sender.show(notificationId, notification);
    }

    private void cancel(int notificationId) {
        this.sender.cancel(notificationId);
    }
}
