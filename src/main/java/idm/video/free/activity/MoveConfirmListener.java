/*
 * Positive button of the move prompt. It compares the old root it was given with the root now
 * stored and runs a NoMoveTask or a MoveFilesTask. Example: old root /sdcard/A with stored root
 * /sdcard/B moves the contents, while equal paths run the empty task.
 */
package idm.video.free.activity;

import android.content.DialogInterface;

import idm.video.free.settings.AppSettings;

final class MoveConfirmListener
        implements DialogInterface.OnClickListener {
    final SelectClickListener owner;
    final String path;

    MoveConfirmListener(SelectClickListener owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        FileTask task;

        if (AppSettings.getDownloadDirectoryRoot().equals(this.path))
            task = new NoMoveTask(owner);
        else
            task = new MoveFilesTask(owner, this.path);

        task.execute(new Void[0]);
    }
}
