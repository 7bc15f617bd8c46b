/*
 * Turns each request's outcome into a broadcast. Every response method picks an action from
 * DownloadActions and goes through send, which adds the result's enum name and the download id, so
 * receivers get the result as a string.
 */
package idm.video.free.dm.response;

import android.content.Context;
import android.content.Intent;

import idm.video.free.download.DownloadActions;
import idm.video.free.download.DownloadResult;

/**
 * Broadcasts the service's answers: the action names the request, RESPONSE_STATUS_PARAM holds the
 * DownloadResult name and DOWNLOAD_ID_PARAM the download id.
 */
public class ResultNotifier {
    private final Context context;

    public ResultNotifier(Context context) {
        this.context = context;
    }

    public final void sendStartResult(DownloadResult result, long id) {
        send(DownloadActions.ACTION_START_DOWNLOAD_RESP, result, id);
    }

    /**
     * No download was made, so no id is sent.
     */
    public final void sendStartFailure(DownloadResult result) {
        // Only the status extra is set, so a receiver that reads DOWNLOAD_ID_PARAM gets its own
        // default value.
        context.sendBroadcast(buildIntent(DownloadActions.ACTION_START_DOWNLOAD_RESP).putExtra("RESPONSE_STATUS_PARAM", result.name()));
    }

    public final void sendRestartResult(DownloadResult result, long id) {
        send(DownloadActions.ACTION_RESTART_DOWNLOAD_RESP, result, id);
    }

    public final void sendPauseResult(DownloadResult result, long id) {
        send(DownloadActions.ACTION_PAUSE_DOWNLOAD_RESP, result, id);
    }

    public final void sendResumeResult(DownloadResult result, long id) {
        send(DownloadActions.ACTION_RESUME_DOWNLOAD_RESP, result, id);
    }

    public final void sendRemoveResult(DownloadResult result, long id) {
        send(DownloadActions.ACTION_REMOVE_DOWNLOAD_RESP, result, id);
    }

    /**
     * Sent when a download ends, finished or not.
     */
    public final void notifyFinished(long id) {
        // Carries the id only, with no status extra.
        context.sendBroadcast(buildIntent(DownloadActions.ACTION_DOWNLOAD_FINISHED_IND).putExtra("DOWNLOAD_ID_PARAM", id));
    }

    private void send(String action, DownloadResult result, long id) {
        // name() is the enum constant's name, so renaming a DownloadResult constant changes what
        // receivers see.
        context.sendBroadcast(buildIntent(action).putExtra("RESPONSE_STATUS_PARAM", result.name()).putExtra("DOWNLOAD_ID_PARAM", id));
    }

    private Intent buildIntent(String action) {
        // setPackage limits delivery to receivers in this app, so other apps do not receive
        // download ids.
        return new Intent(action).setPackage(context.getPackageName());
    }
}
