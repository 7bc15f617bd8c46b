/*
 * Records in settings that the user dismissed the storage-not-mounted message, then refreshes the
 * owning overlay so it decides again what to show.
 */
package idm.video.free.viewcontainer.internal;

import android.view.View;

import idm.video.free.settings.AppSettings;

final class CancelClickListener implements View.OnClickListener {
    final MessageOverlay owner;

    CancelClickListener(MessageOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppSettings.setCancelledStorageNotMountedMsg();
        this.owner.refresh();
    }
}
