/*
 * Handles the confirm button of the add-download dialog. It reads the typed name and URL and shows
 * a toast when the URL is empty. URLs whose path ends in m3u8 go to an asynchronous playlist
 * resolver, and any other URL starts downloading at once. The static startDownload is shared with
 * PlaylistResolveCallback, which calls it once a media playlist resolves.
 */
package idm.video.free.filetype;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.download.DownloadStarter;
import idm.video.free.playlist.PlaylistResolver;

final class AddDownloadClickListener implements DialogInterface.OnClickListener {

    final EditText nameField;
    final EditText urlField;
    /**
     * Kept so the toast and the later quality dialog have an Activity to show in.
     */
    final Activity activity;
    final DialogCallback callback;

    AddDownloadClickListener(EditText nameField, EditText urlField, Activity activity, DialogCallback callback) {
        this.nameField = nameField;
        this.urlField = urlField;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String fileName = nameField.getText().toString();
        String url = urlField.getText().toString();

        if (url.length() == 0) {
            Toast.makeText(activity, R.string.addDownloadDialogNoUrlErrorMsg, Toast.LENGTH_SHORT).show();
        } else if (FileNameUtils.isM3u8Name(url)) {
            PlaylistResolver resolver = new PlaylistResolver();
            resolver.resolveAsync(url, new PlaylistResolveCallback(this, fileName));
        } else {
            startDownload(fileName, url);
        }
    }

    static void startDownload(String fileName, String url) {
        DownloadStarter starter = new DownloadStarter();

        if (fileName.length() > 0) {
            starter.addDownloadToDirectory(fileName, url);
        } else {
            starter.addDownload(url);
        }
    }
}
