/*
 * Drawer action that hands the master activity to FileIntentHelper to open settings, without
 * switching containers or showing an interstitial.
 */
package idm.video.free.activity;

import idm.video.free.filetype.FileIntentHelper;

final class SettingsAction
        implements DrawerAction {
    final MasterActivity activity;

    SettingsAction(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FileIntentHelper.openSettings(this.activity);
    }
}
