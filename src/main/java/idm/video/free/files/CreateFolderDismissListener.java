/*
 * Closes the create-folder dialog on its negative button; FileAdapter passes in the same dialog
 * the button belongs to, so the captured one is dismissed.
 */
package idm.video.free.files;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class CreateFolderDismissListener implements DialogInterface.OnClickListener {
    final FileAdapter adapter;
    final AlertDialog dialog;

    CreateFolderDismissListener(FileAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
