/*
 * Checks the picker's checked items before a new download root is stored. Each failure throws an
 * OperationException whose message is a localized string from the owning activity's resources. The
 * checks run in a fixed order and stop at the first failure, so the caller shows only one reason.
 */
package idm.video.free.activity;

import idm.video.free.R;
import idm.video.free.exception.OperationException;
import idm.video.free.filetype.FileUtils;

import java.io.File;
import java.util.List;

final class DestinationValidator {
    private String oldPath;
    final SelectClickListener owner;

    DestinationValidator(SelectClickListener owner, String oldPath) {
        this.owner = owner;
        this.oldPath = oldPath;
    }

    /**
     * Expects a list of File objects with exactly one selected. Example: two checked folders fail
     * at the size test before any file check runs.
     */
    public final void validate(List list)
            throws OperationException {
        if (list.size() == 0) {
            throw new OperationException(this.owner.activity.getResources().getString(R.string.downloadDestinationPickNothingSelectedMsg));
        }
        if (list.size() > 1) {
            throw new OperationException(this.owner.activity.getResources().getString(R.string.downloadDestinationPickToManySelectedMsg));
        }

        File file = (File) list.get(0);
        if (!file.isDirectory()) {
            throw new OperationException(this.owner.activity.getResources().getString(R.string.downloadDestinationPickIsNotDirectoryMsg));
        }

        if (!file.canWrite()) {
            throw new OperationException(this.owner.activity.getResources().getString(R.string.downloadDestinationPickIsNotWritableMsg));
        }

        // The selection is passed first and the old root second; a true result rejects the choice.
        if (FileUtils.isSubDirectory((File) list.get(0), new File(oldPath))) {
            throw new OperationException(this.owner.activity.getResources().getString(R.string.downloadDestinationPickIsSubDirOfOldDir));
        }
    }
}
