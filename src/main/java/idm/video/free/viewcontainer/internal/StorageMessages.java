/*
 * Helpers for the storage-not-mounted message: one shows it with a cancel button wired to
 * CancelClickListener, the other decides whether it is due.
 */
package idm.video.free.viewcontainer.internal;

import idm.video.free.R;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.settings.AppSettings;

public final class StorageMessages {
    public static void showNotMounted(MessageOverlay messageOverlay) {
        messageOverlay.showLayoutWithButton(R.layout.vc_msg_storage_not_mounted, R.id.cancelButton, new CancelClickListener(messageOverlay));
    }

    public static boolean shouldShowNotMountedMsg() {
        // The message is due only while the user has not cancelled it and no external SD card is
        // reported.
        return !AppSettings.isCancelledStorageNotMountedMsg() && !StorageFacade.hasExternalSdCard();
    }
}
