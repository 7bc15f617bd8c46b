/*
 * Collects a URL and an intent parameter through chained setters, then build() makes a dismissible
 * notification titled with a file name derived from the URL. If the intent parameter is never set,
 * the extra is put as null.
 */
package idm.video.free.dm.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import idm.video.free.R;
import idm.video.free.activity.MasterActivity;
import idm.video.free.filetype.FileNameUtils;

/**
 * Builds the notification of a finished download; a tap opens MasterActivity with APP_START_VIEW
 * set to the intent param.
 */
public class FinishNotificationBuilder {
    private final Context context;
    private String url;
    private String intentParam;

    public FinishNotificationBuilder(Context context) {
        this.context = context;
    }

    public final FinishNotificationBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public final FinishNotificationBuilder setIntentParam(String intentParam) {
        this.intentParam = intentParam;
        return this;
    }

    public final Notification build() {
        // CLEAR_TOP brings an existing MasterActivity forward and closes the activities above it,
        // instead of stacking a new MasterActivity on top.
        Intent intent = new Intent(context, MasterActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("APP_START_VIEW", intentParam);
        // Request code 1 differs from the progress notification's 0, so the two PendingIntents
        // stay separate. FLAG_UPDATE_CURRENT lets the latest finished download's parameter replace
        // the extra in the existing PendingIntent.
        return new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(FileNameUtils.getSafeFileName(url))
                .setContentText(context.getString(R.string.notificationDownloadFinished))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }
}
