/*
 * Handles the positive button of the create-folder dialog. It reads the typed name, makes a
 * directory of that name under the adapter's current path and refreshes the listing, or shows a
 * short toast when the name is empty or creation fails.
 */
package idm.video.free.files;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import idm.video.free.R;

import java.io.File;

final class CreateFolderListener implements DialogInterface.OnClickListener {
    final FileAdapter adapter;
    final EditText nameInput;

    CreateFolderListener(FileAdapter adapter, EditText nameInput) {
        this.adapter = adapter;
        this.nameInput = nameInput;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String folderName = this.nameInput.getText().toString();
        if (folderName.length() == 0) {
            Toast.makeText(this.adapter.activity, R.string.createFolderNoNameError, Toast.LENGTH_SHORT).show();
        } else {
            File newFolder = new File(this.adapter.path, folderName);
            // File.mkdir returns false when the folder already exists, its parent is missing or it
            // cannot be written, and each of these gets the same message.
            if (!newFolder.mkdir()) {
                Toast.makeText(this.adapter.activity, R.string.createFolderUnknownError, Toast.LENGTH_SHORT).show();
            } else {
                this.adapter.refresh();
            }
        }

    }
}
