/*
 * DialogFactory reuses one instance for buttons whose only effect is closing the dialog.
 */
package idm.video.free.filetype;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
