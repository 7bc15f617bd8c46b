package idm.video.free.activity;

import idm.video.free.filetype.FileIntentHelper;

final class ShareAction
        implements DrawerAction {
    final MasterActivity activity;

    private ShareAction(MasterActivity activity) {
        this.activity = activity;
    }

    ShareAction(MasterActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        // Shares the app through FileIntentHelper; the current view stays unchanged.
        FileIntentHelper.shareApp(this.activity);
    }
}
