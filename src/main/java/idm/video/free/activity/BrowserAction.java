/*
 * Drawer action that asks the interstitial manager to show an ad and then switches the master
 * activity to its browser container.
 */
package idm.video.free.activity;

import idm.video.free.ads.InterstitialManager;

final class BrowserAction
        implements DrawerAction {
    final MasterActivity activity;

    BrowserAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialManager.show();

        activity.switchView(this.activity.browserView);
    }
}
