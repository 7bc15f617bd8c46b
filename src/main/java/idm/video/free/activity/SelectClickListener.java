/*
 * Select button handler. It validates the checked folder, stores it as the new download root at
 * once, and asks whether to move the old root's contents. The Move and No buttons both end in a
 * FileTask that finishes the picker.
 */
package idm.video.free.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.exception.OperationException;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.util.List;

final class SelectClickListener
        implements View.OnClickListener {
    final DownloadDestinationPickActivity activity;

    SelectClickListener(DownloadDestinationPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            List checkedItems = activity.viewController.getCheckedItems();
            String oldDir = AppSettings.getDownloadDirectoryRoot();

            new DestinationValidator(this, oldDir).validate(checkedItems);


            // The root is saved before the dialog, so it stays changed whichever button is chosen.
            AppSettings.setDownloadDirectoryRoot(((File) checkedItems.get(0)).getAbsolutePath());

            Context context = activity;
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage(context.getResources().getString(R.string.downloadDestinationPickMoveOldDirectoryContentSummary));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.moveButton), new MoveConfirmListener(this, oldDir));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.noButton), new SkipMoveListener(this));
            dialog.show();
        } catch (OperationException ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
