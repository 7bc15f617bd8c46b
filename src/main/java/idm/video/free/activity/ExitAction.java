/*
 * Marks ads as suppressed in the application, then finishes the master activity; MasterActivity
 * clears that flag again in onCreate and onStart.
 */
package idm.video.free.activity;

import idm.video.free.MyApplication;

final class ExitAction implements DrawerAction {
    final MasterActivity activity;

    ExitAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MyApplication.getInstance().setAdsSuppressed(true);
        activity.finish();
    }
}
