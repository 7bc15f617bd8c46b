/*
 * Builds the status-bar entry for a running or stopped download from three chained settings. The
 * URL gives the title; the stopped flag picks the text, the icon and whether the entry can be
 * dismissed; and a known size is appended to the text.
 */
package idm.video.free.dm.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import idm.video.free.R;
import idm.video.free.activity.MasterActivity;
import idm.video.free.filetype.FileNameUtils;
import idm.video.free.filetype.SizeFormatter;

/**
 * Builds the notification of a download in progress or stopped; a tap opens the Downloads view.
 */
public class ProgressNotificationBuilder {
    private final Context context;
    private String url;
    private boolean stopped;
    /**
     * Defaults to 0, which build treats as a known size; callers pass -1 to leave the size out.
     */
    private long fileSize;

    public ProgressNotificationBuilder(Context context) {
        this.context = context;
    }

    public final ProgressNotificationBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public final ProgressNotificationBuilder setStopped(boolean stopped) {
        this.stopped = stopped;
        return this;
    }

    /**
     * -1 when the size is unknown.
     */
    public final ProgressNotificationBuilder setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public final Notification build() {
        String text = context.getString(stopped ? R.string.notificationDownloadStopped : R.string.notificationDownloadRunning);
        // Both the number and the unit suffix are derived from the same value, so the two always
        // agree.
        if (fileSize >= 0) {
            text += " (" + SizeFormatter.formatSize(fileSize) + SizeFormatter.pickUnit(fileSize).getSuffix() + ")";
        }
        Intent intent = new Intent(context, MasterActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM");
        // Ongoing only while running, so a stopped download's notification can be swiped away.
        // Request code 0 keeps this PendingIntent apart from the finished notification's code 1,
        // and every progress notification shares it.
        return new Notification.Builder(context)
                .setSmallIcon(stopped ? android.R.drawable.stat_sys_warning : android.R.drawable.stat_sys_download)
                .setContentTitle(FileNameUtils.getSafeFileName(url))
                .setContentText(text)
                .setOngoing(!stopped)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }
}
