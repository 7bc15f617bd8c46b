/*
 * Dismiss listener set on each add-download dialog; it stores the dialog callback, and dismissing
 * runs no code here.
 */
package idm.video.free.filetype;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final DialogCallback callback;

    DialogDismissListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }
}
