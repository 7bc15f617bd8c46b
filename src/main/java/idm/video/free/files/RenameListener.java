/*
 * Handles the positive button of the rename dialog for one selected file. The new name is checked
 * in turn for being empty, unchanged or already taken in the current directory, and a failed check
 * becomes an OperationException whose message is toasted. On success the file is renamed, the
 * media index is given the old and new paths, the selection is cleared and the list refreshed.
 */
package idm.video.free.files;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.exception.OperationException;
import idm.video.free.filetype.FileUtils;

import java.io.File;
import java.io.IOException;

final class RenameListener implements DialogInterface.OnClickListener {
    final FileAdapter adapter;
    final EditText nameInput;
    final File target;

    RenameListener(FileAdapter adapter, EditText nameInput, File target) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            String newName = this.nameInput.getText().toString();
            // Names resolve against the adapter's path, so "." or ".." map to existing directories
            // and fail the exists check with the already-exists message.
            File newFile = this.adapter.resolveFile(newName);
            String oldName = this.target.getName();
            if (newName.length() == 0) {
                throw new OperationException(this.adapter.activity.getResources().getString(R.string.renameNoNameError));
            }

            if (newName.equals(oldName)) {
                throw new OperationException(this.adapter.activity.getResources().getString(R.string.renameSameNameError));
            }

            if (this.adapter.resolveFile(newName).exists()) {
                throw new OperationException(this.adapter.activity.getResources().getString(R.string.renameAlreadyExistsError));
            }

            FileUtils.renameFile(this.target, newFile);
            this.adapter.mediaIndex.removeFileAndPath(this.target.getAbsolutePath(), newFile.getAbsolutePath());
            this.adapter.selected.clear();
            this.adapter.refresh();
        } catch (OperationException oe) {
            Toast.makeText(this.adapter.activity, oe.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An IOException from renameFile gets a generic message, and the media index and
            // selection are left untouched.
            Toast.makeText(this.adapter.activity, R.string.renameUnknownError, Toast.LENGTH_SHORT).show();
        }

    }
}
