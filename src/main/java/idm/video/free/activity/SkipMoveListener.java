/*
 * Negative button of the move prompt. It keeps the already stored new root, leaves the old root's
 * files in place and runs a NoMoveTask to finish.
 */
package idm.video.free.activity;

import android.content.DialogInterface;

final class SkipMoveListener
        implements DialogInterface.OnClickListener {
    final SelectClickListener owner;

    SkipMoveListener(SelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        new NoMoveTask(owner).execute(new Void[0]);
    }
}
