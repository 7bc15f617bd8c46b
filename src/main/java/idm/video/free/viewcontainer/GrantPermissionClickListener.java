/*
 * Dismiss handler for the storage-permission warning. It sets the cancelled flag in AppSettings
 * and refreshes the owner so the overlay choice is made again.
 */
package idm.video.free.viewcontainer;

import android.view.View;

import idm.video.free.settings.AppSettings;

final class GrantPermissionClickListener implements View.OnClickListener {

    final StorageWarningContainer owner;

    GrantPermissionClickListener(final StorageWarningContainer storageWarningContainer) {
        this.owner = storageWarningContainer;
    }

    @Override
    public final void onClick(final View view) {
        // The flag must be saved before refresh, because onRefresh reads it to decide whether this
        // message appears again.
        AppSettings.setCancelledStoragePermissionMsg();
        this.owner.refresh();
    }

}
