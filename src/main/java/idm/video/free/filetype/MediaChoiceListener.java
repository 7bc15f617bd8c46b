/*
 * Receives both the row taps and the button clicks of the quality picker. A tap stores the row
 * index, the positive button passes the option at that index to the callback, and the negative
 * button dismisses the dialog.
 */
package idm.video.free.filetype;

import android.content.DialogInterface;

import idm.video.free.playlist.QualityOption;

import java.util.List;

final class MediaChoiceListener implements DialogInterface.OnClickListener {

    private int selected = 0;
    private List items;
    private MediaSelectCallback listener;

    public MediaChoiceListener(List items, MediaSelectCallback callback) {
        this.items = items;
        this.listener = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row indexes start at 0, while the button constants are negative, so the cases cannot
        // collide.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.listener.onMediaSelected((QualityOption) items.get(this.selected));
                break;
            default:
                this.selected = which;
                break;
        }
    }
}
