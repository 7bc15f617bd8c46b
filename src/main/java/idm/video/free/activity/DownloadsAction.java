/*
 * Drawer action that asks the interstitial manager to show an ad, then makes the master activity's
 * download container the visible view.
 */
package idm.video.free.activity;

import idm.video.free.ads.InterstitialManager;

final class DownloadsAction
        implements DrawerAction {
    final MasterActivity activity;

    DownloadsAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialManager.show();

        activity.switchView(this.activity.downloadView);
    }
}
