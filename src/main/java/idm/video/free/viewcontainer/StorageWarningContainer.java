/*
 * Picks at most one storage warning for the current path and shows it, or hides the overlay.
 * onRefresh checks in a fixed priority: storage not mounted, then an app-specific folder whose
 * files go on uninstall, then a missing storage permission on Android M and later, then an
 * unwritable removable path on KitKat and later. Each of the last three messages has a cancel
 * button whose listener saves a cancelled flag in AppSettings and calls refresh, so the next check
 * in the order gets its turn. The current path is read from the host on every refresh, so the
 * result follows navigation.
 */
package idm.video.free.viewcontainer;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import idm.video.free.R;
import idm.video.free.filetype.PermissionUtils;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.settings.AppSettings;
import idm.video.free.viewcontainer.internal.MessageOverlay;
import idm.video.free.viewcontainer.internal.StorageMessages;

import java.io.File;

final class StorageWarningContainer extends MessageOverlay {
    private View.OnClickListener deleteListener;
    private View.OnClickListener grantListener;
    /**
     * Package-visible so DeleteFilesClickListener can read the current path through it.
     */
    CurrentPathSource host;
    private View.OnClickListener rootListener;

    public StorageWarningContainer(final CurrentPathSource storageHost, final LayoutInflater layoutInflater, final FrameLayout frameLayout) {
        super(layoutInflater, frameLayout);
        // The listeners are built once and reused on every refresh.
        this.deleteListener = new DeleteFilesClickListener(this);
        this.grantListener = new GrantPermissionClickListener(this);
        this.rootListener = new RootAccessClickListener(this);
        this.host = storageHost;
    }

    @Override
    public final void onRefresh() {
        // Checked first, so it takes precedence over every other message.
        if (StorageMessages.shouldShowNotMountedMsg()) {
            StorageMessages.showNotMounted(this);
            return;
        }
        final String currentPath = this.host.getCurrentPath();
        if (StorageFacade.isAppSpecificPath(currentPath) && !AppSettings.isCancelledDeleteFilesLocation(currentPath)) {
            this.showLayoutWithButton(R.layout.file_vc_msg_files_deleted_on_app_uninstall, R.id.cancelButton, this.deleteListener);
            return;
        }
        // Runtime storage permissions exist only from Android M onward, so older versions skip
        // this message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasStoragePermission() && !AppSettings.isCancelledStoragePermissionMsg() && StorageFacade.needsStoragePermission(this.host.getCurrentPath())) {
            this.showLayoutWithButton(R.layout.file_vc_msg_storage_permission_needed, R.id.cancelButton, this.grantListener);
            return;
        }
        // Requires the permission to be granted already, so an unwritable path here is put down to
        // removable storage rather than to a missing permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AppSettings.isCancelledSdCardNeedsRootMsg() && PermissionUtils.hasStoragePermission() && !new File(this.host.getCurrentPath()).canWrite() && StorageFacade.isRemovablePath(this.host.getCurrentPath())) {
            this.showLayoutWithButton(R.layout.file_vc_msg_sd_card_needs_root, R.id.cancelButton, this.rootListener);
            return;
        }
        // Reached when no check matched, including when every applicable message has been
        // cancelled.
        this.hide();
    }

}
