/*
 * Cancel-button listener for the add-download dialog; it stores the callback, and its click
 * handler runs no code.
 */
package idm.video.free.filetype;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final DialogCallback callback;

    NegativeClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
