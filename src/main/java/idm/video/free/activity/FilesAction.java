/*
 * Drawer action that asks the interstitial manager to show an ad, then switches the master
 * activity to its file container.
 */
package idm.video.free.activity;

import idm.video.free.ads.InterstitialManager;

final class FilesAction implements DrawerAction {
    final MasterActivity activity;

    FilesAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialManager.show();
        activity.switchView(activity.fileView);
    }
}
