/*
 * Drawer action that hands the master activity to FileIntentHelper to share the app; the current
 * container stays shown.
 */
package idm.video.free.activity;

import idm.video.free.filetype.FileIntentHelper;

final class ShareAction
        implements DrawerAction {
    final MasterActivity activity;

    ShareAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FileIntentHelper.shareApp(this.activity);
    }
}
