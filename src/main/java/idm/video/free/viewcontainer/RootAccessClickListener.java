/*
 * Dismiss handler for the SD-card-needs-root warning: it saves the cancelled flag in AppSettings
 * and refreshes the owner so onRefresh no longer picks that message.
 */
package idm.video.free.viewcontainer;

import android.view.View;

import idm.video.free.settings.AppSettings;

final class RootAccessClickListener implements View.OnClickListener {

    final StorageWarningContainer owner;

    RootAccessClickListener(final StorageWarningContainer storageWarningContainer) {
        this.owner = storageWarningContainer;
    }

    @Override
    public final void onClick(final View view) {
        AppSettings.setCancelledSdCardNeedsRootMsg();
        this.owner.refresh();
    }

}
