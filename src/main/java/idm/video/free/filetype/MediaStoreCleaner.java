/*
 * Keeps the system media index in step with file changes made by the app. Additions go through the
 * static scan methods: when the update-gallery setting is on, files gathered by a TreeChecker walk
 * with a FileCollector are passed to MediaScannerConnection. Removals go through an instance
 * holding a ContentResolver, which deletes MediaStore.Files rows whose _data column equals the
 * path or starts with it as a directory prefix. A move scans the new path before deleting the
 * index entries for the old one.
 */
package idm.video.free.filetype;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import idm.video.free.MyApplication;
import idm.video.free.fileops.TreeChecker;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MediaStoreCleaner {

    private static MediaStoreColumn FILE_PATH_COLUMN = new MediaStoreColumn(MediaStore.Files.getContentUri("external"), "_data");
    private static MediaScanListener scanner = new MediaScanListener();
    static final String TAG = MediaStoreCleaner.class.getSimpleName();

    private ContentResolver resolver;

    public MediaStoreCleaner(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static void scanPaths(String path) {
        scanFiles(new String[]{path});
    }

    private static void scanFiles(String[] pathList) {
        if(AppSettings.isUpdateGallery()) {
            Context context = MyApplication.getInstance();
            FileCollector collector = new FileCollector();

            // Collect every file below the given paths, then hand them to the media scanner
            for (String path : pathList) {
                new TreeChecker(new File(path), collector).execute();
            }
            String[] filePaths = toPaths(collector.getFiles());
            // A null MIME-type array lets the scanner infer each file's type itself, and the
            // shared listener ignores completion.
            MediaScannerConnection.scanFile(context, filePaths, (String[])null, scanner);
        }

    }

    /**
     * files must hold File objects; any other element throws ClassCastException in toPaths.
     */
    public static void scanFileList(List files) {
        scanFiles(toPaths(files));
    }

    public final void removeFile(File file) {
        removeFromMediaStore(file.getAbsolutePath());
    }

    public final void removePath(String path) {
        removeFromMediaStore(path);
    }

    public final void removeFiles(List files) {
        Iterator iterator = files.iterator();

        while(iterator.hasNext()) {
            File file = (File)iterator.next();
            this.removeFile(file);
        }

    }

    /**
     * The new path is queued for scanning before the old rows are deleted. scanFile runs
     * asynchronously, so rows for the new path may appear after this returns.
     */
    public final void removeFileAndPath(String oldPath, String newPath) {
        scanPaths(newPath);
        this.removeFromMediaStore(oldPath);
    }

    private void removeFromMediaStore(String path) {
        try {
            // Null, empty and root paths are skipped, because a root path would become the LIKE
            // pattern "/%" below and delete every indexed file.
            if(path != null && !path.isEmpty() && !path.equals(FileUtils.SEPARATOR)) {
                // Removes the row whose _data equals path exactly, whether it is a file or a
                // directory.
                this.resolver.delete(FILE_PATH_COLUMN.getUri(), FILE_PATH_COLUMN.getSelection(), new String[]{path});
                String dirPath = path;
                if(!dirPath.endsWith(FileUtils.SEPARATOR)) {
                    dirPath = dirPath + FileUtils.SEPARATOR;
                }

                // Also remove every entry below the path when it is a directory
                this.resolver.delete(FILE_PATH_COLUMN.getUri(), FILE_PATH_COLUMN.getLikeSelection(), new String[]{escapeLike(dirPath) + "%"});
            }
        } catch (Exception e) {
        }

    }

    private static String escapeLike(String value) {
        // The backslash is doubled first so that the escapes added for % and _ are not doubled
        // again. For example, "/a_b/" becomes "/a\_b/", which matches literally under the ESCAPE
        // clause.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Produces absolute paths in list order; every element must be a File.
     */
    private static String[] toPaths(List files) {
        String[] paths = new String[files.size()];

        for(int i = 0; i < files.size(); ++i) {
            paths[i] = ((File)files.get(i)).getAbsolutePath();
        }

        return paths;
    }

}
