/*
 * Dismiss handler for the app-specific-folder warning: it records the storage root of the owner's
 * current path as a cancelled location in AppSettings, then refreshes the owner so its checks run
 * again.
 */
package idm.video.free.viewcontainer;

import android.view.View;

import idm.video.free.filetype.StorageFacade;
import idm.video.free.settings.AppSettings;

final class DeleteFilesClickListener implements View.OnClickListener {

    final StorageWarningContainer owner;

    DeleteFilesClickListener(final StorageWarningContainer storageWarningContainer) {
        owner = storageWarningContainer;
    }

    @Override
    public final void onClick(final View view) {
        AppSettings.addCancelledDeleteFilesLocation(StorageFacade.getStoragePathFor(owner.host.getCurrentPath()));
        owner.refresh();
    }

}
