/*
 * Closes the rename dialog on its negative button; FileAdapter passes the same dialog the button
 * sits on, so nothing is renamed or cleared.
 */
package idm.video.free.files;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class RenameDismissListener implements DialogInterface.OnClickListener {
    final FileAdapter adapter;
    final AlertDialog dialog;

    RenameDismissListener(FileAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
