/*
 * Backs a ListView that browses one directory. It lists the sorted entry names of path and draws
 * each row with a type icon (folder, image, audio, text or a video thumbnail loaded in the
 * background), a name and a check box, keeping the checked names in selected. handleMenuItem turns
 * menu actions into deletion, selection changes, copy or cut into the shared FileBatch clipboard,
 * paste through PasteTask, and rename or create-folder dialogs whose listener classes call back
 * into this adapter. Selected names are relative to path, so steps that change the path clear the
 * selection first.
 */
package idm.video.free.files;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.settings.AppSettings;
import idm.video.free.settings.BitmapCache;
import idm.video.free.settings.ProgressListener;
import idm.video.free.fileops.FileDeleter;
import idm.video.free.fileops.batch.FileBatch;
import idm.video.free.filetype.DialogFactory;
import idm.video.free.filetype.FileCategories;
import idm.video.free.filetype.FileType;
import idm.video.free.filetype.FileUtils;
import idm.video.free.filetype.MediaStoreCleaner;
import idm.video.free.filetype.PlaylistFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FileAdapter extends BaseAdapter {
    /**
     * Deletions, pastes and renames report removed or moved files here so their media entries are
     * dropped.
     */
    MediaStoreCleaner mediaIndex;
    /**
     * Names of checked entries, relative to path; as a set it holds each name once however often
     * it is checked.
     */
    Set selected = new HashSet();
    /**
     * Sorted entry names of path, rebuilt by refresh; hidden names are left out unless the
     * show-hidden setting is on.
     */
    private List files;
    FragmentActivity activity;
    /**
     * Current directory; package-visible so the dialog listeners and tasks resolve names against
     * it.
     */
    String path;
    FileBatch clipboard;
    PathNavigator navigator;
    ProgressListener progressListener;
    /**
     * Thumbnails per file. ThumbnailTask also stores the default bitmap when it fails, so each
     * file is looked up only once.
     */
    private BitmapCache thumbnailCache = new BitmapCache();
    /**
     * One listener instance per kind serves every row; each reads the row's data from view tags
     * rather than holding a position.
     */
    private ItemClickListener itemClickListener = new ItemClickListener(this);
    private SelectionListener checkListener = new SelectionListener(this);
    private DeleteConfirmListener deleteListener = new DeleteConfirmListener(this);

    public FileAdapter(FragmentActivity activity, String path, FileBatch clipboard, PathNavigator navigator, ProgressListener progressListener) {
        this.activity = activity;
        this.path = path;
        this.clipboard = clipboard;
        this.navigator = navigator;
        this.progressListener = progressListener;
        // The list is built before mediaIndex exists, so listFiles must not use it.
        this.files = this.listFiles();
        this.mediaIndex = new MediaStoreCleaner(activity.getContentResolver());
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.file_vc_list_item, null);
            FileViewHolder fileViewHolder = new FileViewHolder();
            fileViewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.fileTypeImage);
            fileViewHolder.fileName = (TextView) convertView.findViewById(R.id.fileName);
            fileViewHolder.markBox = (CheckBox) convertView.findViewById(R.id.fileMarkCheckBox);
            fileViewHolder.markBox.setOnCheckedChangeListener(this.checkListener);
            convertView.setOnClickListener(this.itemClickListener);
            convertView.setTag(fileViewHolder);
        }

        String fileName = this.getFileName(position);
        FileViewHolder fileViewHolder = (FileViewHolder) convertView.getTag();
        ImageView fileIcon = fileViewHolder.fileIcon;
        File file = this.resolveFile(fileName);
        // Plain files and playlist folders get an icon chosen from the name's extension; other
        // directories get the folder icon.
        if (!file.isDirectory() || PlaylistFiles.isPlaylistFolder(file.getAbsolutePath())) {
            FileType fileCategory = FileCategories.getFileCategory(FileUtils.getExtension(fileName));
            Bitmap defaultThumbnail;
            switch (fileCategory) {
                case IMAGE:
                    fileIcon.setImageResource(R.drawable.ic_filetype_img);
                    break;
                case VIDEO:
                    // On a cache miss the default video icon is shown at once, and a ThumbnailTask
                    // is started that swaps in the real thumbnail when it finishes.
                    Bitmap thumbnail = this.thumbnailCache.get(file);
                    if (thumbnail == null) {
                        defaultThumbnail = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_filetype_video);
                        ThumbnailTask task = new ThumbnailTask(file, fileIcon, this.thumbnailCache, defaultThumbnail);
                        task.execute(new Void[0]);
                        thumbnail = defaultThumbnail;
                    }

                    fileIcon.setImageBitmap(thumbnail);
                    break;
                case AUDIO:
                    fileIcon.setImageResource(R.drawable.ic_filetype_audio);
                    break;
                default:
                    fileIcon.setImageResource(R.drawable.ic_filetype_text);
            }
        } else {
            fileIcon.setImageResource(R.drawable.ic_filetype_folder);
        }

        fileViewHolder.fileName.setText(fileName);
        // The tag is set before setChecked because setChecked on a recycled row fires
        // SelectionListener, which reads the tag. In the other order, the name the row showed
        // before would be added or removed.
        fileViewHolder.markBox.setTag(fileName);
        fileViewHolder.markBox.setChecked(this.selected.contains(fileName));
        return convertView;
    }

    public final void refresh() {
        this.files = this.listFiles();
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.files.size();
    }

    public final Object getItem(int position) {
        return this.getFileName(position);
    }

    private String getFileName(int position) {
        return (String) this.files.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Returns true for the ids handled here and false otherwise, so the caller can try others.
     * Actions that need a selection show a toast when nothing is checked.
     */
    public final boolean handleMenuItem(MenuItem menuItem) {
        boolean handled = false;
        Resources res = this.activity.getResources();
        switch (menuItem.getItemId()) {
            case R.id.delete:
                if (this.selected.isEmpty()) {
                    Toast.makeText(this.activity, R.string.noFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else if (AppSettings.isConfirmDelete()) {
                    DialogFactory.createConfirmDeleteDialog(this.activity, this.deleteListener).show();
                } else {
                    this.deleteSelected();
                }

                handled = true;
                break;
            case R.id.checkAll:
                this.selected.clear();
                // files holds names, the same form SelectionListener stores, and refresh redraws
                // every check box from the set.
                this.selected.addAll(this.files);
                this.refresh();
                handled = true;
                break;
            case R.id.unCheckAll:
                this.selected.clear();
                this.refresh();
                handled = true;
                break;
            case R.id.copy:
                if (this.selected.isEmpty()) {
                    Toast.makeText(this.activity, R.string.noFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // Copy and cut only record resolved files in the clipboard; nothing on disk
                    // changes until paste runs PasteTask against the current path.
                    this.clipboard.addCopies(this.resolveSelected());
                }

                handled = true;
                break;
            case R.id.cut:
                if (this.selected.isEmpty()) {
                    Toast.makeText(this.activity, R.string.noFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    this.clipboard.addMoves(this.resolveSelected());
                }

                handled = true;
                break;
            case R.id.paste:
                if (this.clipboard.isEmpty()) {
                    Toast.makeText(this.activity, R.string.noFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    PasteTask pasteTask = new PasteTask(this);
                    pasteTask.execute(new Void[0]);
                }

                handled = true;
                break;
            case R.id.rename:
                if (this.selected.isEmpty()) {
                    Toast.makeText(this.activity, R.string.noFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else if (this.selected.size() > 1) {
                    Toast.makeText(this.activity, R.string.toManyFilesSelectedErrorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    File file = this.resolveFile((String) this.selected.iterator().next());
                    AlertDialog dialog = (new AlertDialog.Builder(this.activity)).create();
                    LayoutInflater inflater = this.activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_rename, null);
                    EditText nameInput = (EditText) dialogView.findViewById(R.id.name);
                    dialog.setTitle(R.string.renameDialogTitle);
                    dialog.setView(dialogView);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.renameButton), new RenameListener(this, nameInput, file));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.cancelButton), new RenameDismissListener(this, dialog));
                    dialog.show();
                }

                handled = true;
                break;
            case R.id.createFolder:
                AlertDialog dialog = (new AlertDialog.Builder(this.activity)).create();
                LayoutInflater inflater = this.activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_create_folder, null);
                EditText nameInput = (EditText) dialogView.findViewById(R.id.name);
                dialog.setTitle(R.string.createFolderDialogTitle);
                dialog.setView(dialogView);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.createButton), new CreateFolderListener(this, nameInput));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.cancelButton), new CreateFolderDismissListener(this, dialog));
                dialog.show();
                handled = true;
        }

        return handled;
    }

    public final String getPath() {
        return this.path;
    }

    public final List getSelectedFiles() {
        List fileList = new ArrayList(this.selected.size());
        String fileName;
        // Builds files directly under path, without the "." and ".." mapping that resolveSelected
        // applies.
        for (Iterator selectedFileName = this.selected.iterator(); selectedFileName.hasNext(); fileList.add(new File(this.path, fileName))) {
            fileName = (String) selectedFileName.next();
        }

        return fileList;
    }

    public final void navigateUp() {
        // ".." resolves through FileUtils.getParentPath; the selection is cleared because its
        // names belong to the old directory.
        File parentFile = this.resolveFile("..");
        this.selected.clear();
        this.path = parentFile.getAbsolutePath();
        this.refresh();
    }

    /**
     * The selection is cleared first. A single plain file is deleted at once on the calling
     * thread, then removed from the media index and the list refreshed. Several entries, or any
     * folder, go to DeleteTask, which works in the background and refreshes when done.
     */
    final void deleteSelected() {
        List filesToDelete = this.resolveSelected();
        this.selected.clear();
        if (filesToDelete.size() == 1 && ((File) filesToDelete.get(0)).isFile()) {
            new FileDeleter((File) filesToDelete.get(0)).execute();
            this.mediaIndex.removeFile((File) filesToDelete.get(0));
            this.refresh();
        } else {
            DeleteTask deleteTask = new DeleteTask(this, filesToDelete);
            deleteTask.execute(new Void[0]);
        }
    }

    /**
     * Maps each selected name to a File through resolveFile; the order follows the HashSet, not
     * the list.
     */
    private List resolveSelected() {
        List files = new ArrayList(this.selected.size());
        String fileName;
        for (Iterator selectedFileNames = this.selected.iterator(); selectedFileNames.hasNext(); files.add(this.resolveFile(fileName))) {
            fileName = (String) selectedFileNames.next();
        }

        return files;
    }

    /**
     * "." is the current directory, ".." its parent, and anything else a child of path. For
     * example, with path /sdcard/Movies, "a.mp4" gives /sdcard/Movies/a.mp4 and ".." gives the
     * parent from getParentPath.
     */
    File resolveFile(String fileName) {
        return fileName.equals(".") ? new File(this.path) : (fileName.equals("..") ? new File(FileUtils.getParentPath(this.path)) : new File(this.path, fileName));
    }

    private List listFiles() {
        List fileNames = FileUtils.listFileNames(this.path);
        // Hidden entries are those whose names start with a dot; they are filtered out unless the
        // setting says to show them.
        if (!AppSettings.isShowHiddenFiles()) {
            List visibleFiles = new ArrayList(fileNames.size());
            String fileName;
            for (Iterator iterator = fileNames.iterator(); iterator.hasNext(); ) {
                fileName = (String) iterator.next();
                if (!fileName.startsWith(".")) {
                    visibleFiles.add(fileName);
                }
            }

            fileNames = visibleFiles;
        }

        // Natural String order compares character codes, so uppercase names sort before lowercase
        // ones, e.g. "Zoo" before "apple".
        Collections.sort(fileNames);
        return fileNames;
    }
}
