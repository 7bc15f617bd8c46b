/*
 * Handles a tap on a file row, reading the name from the row's text view and resolving it against
 * the adapter's path. Playlist folders open their playlist file, other directories are entered
 * through the PathNavigator, and plain files are opened with FileIntentHelper.
 */
package idm.video.free.files;

import android.view.View;

import idm.video.free.filetype.FileIntentHelper;
import idm.video.free.filetype.PlaylistFiles;

import java.io.File;

final class ItemClickListener implements View.OnClickListener {
    final FileAdapter adapter;

    ItemClickListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        FileViewHolder fileViewHolder = (FileViewHolder) view.getTag();
        String fileName = fileViewHolder.fileName.getText().toString();
        File file = this.adapter.resolveFile(fileName);
        String path = file.getAbsolutePath();
        // Checked before isDirectory, since a playlist folder is a directory and would otherwise
        // be entered.
        if (PlaylistFiles.isPlaylistFolder(path)) {
            FileIntentHelper.openFile(adapter.activity, PlaylistFiles.getPlaylistFile(path));
        } else if (file.isDirectory()) {
            // Cleared before navigating because selected names are relative to the directory being
            // left.
            this.adapter.selected.clear();
            this.adapter.navigator.navigateTo(file.getAbsolutePath());
        } else {
            FileIntentHelper.openFile(adapter.activity, file);
        }

    }
}
