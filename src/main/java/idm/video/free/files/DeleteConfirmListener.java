/*
 * Runs the adapter's deletion of the selected files when the user confirms the delete dialog.
 */
package idm.video.free.files;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileAdapter adapter;

    DeleteConfirmListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.adapter.deleteSelected();
    }
}
