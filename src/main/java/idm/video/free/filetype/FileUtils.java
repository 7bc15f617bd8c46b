/*
 * Path and file helpers built on the platform separator. The name and parent helpers only slice
 * strings on SEPARATOR and never touch the disk, so they work on paths that do not exist.
 * Existence, size, listing, renaming and unique-name checks go through java.io.File, and the
 * containment tests compare canonical paths. Depending on the helper, a failure becomes an empty
 * list, a zero size, false, or an IOException.
 */
package idm.video.free.filetype;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FileUtils {

    public static final String SEPARATOR = System.getProperty("file.separator");
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return (new File(path)).exists();
    }

    /**
     * A missing path returns 0, so an absent file and an empty one look the same.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists()?file.length():0L;
    }

    /**
     * File.renameTo reports failure only as false, with no reason, so that is turned into an
     * IOException. It can also fail when source and target are on different filesystems.
     */
    public static void renameFile(File source, File target) throws IOException {
        if(!source.renameTo(target)) {
            throw new IOException("Can't rename, unknown file error");
        }
    }

    /**
     * File.list returns null when dir is not a readable directory, and that case gives an empty
     * list. Otherwise the result is a mutable ArrayList of names, in whatever order File.list
     * returns.
     */
    public static List listFileNames(File dir) {
        String[] names = dir.list();
        return names == null?new ArrayList():new ArrayList(Arrays.asList(names));
    }

    public static List listFileNames(String path) {
        return listFileNames(new File(path));
    }

    /**
     * Pairs each name with dir and keeps the order; the names are not checked for existence.
     */
    public static List resolveAll(File dir, List names) {
        ArrayList files = new ArrayList(names.size());
        Iterator iterator = names.iterator();

        while(iterator.hasNext()) {
            String name = (String)iterator.next();
            files.add(new File(dir, name));
        }

        return files;
    }

    /**
     * "/a/b/c.txt" gives "c.txt". A path with no separator is returned whole, and a trailing
     * separator gives an empty string.
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf(SEPARATOR);
        return index != -1?path.substring(index + SEPARATOR.length()):path;
    }

    /**
     * Returns the last component of path, ignoring one trailing separator. Both "/a/b/" and "/a/b"
     * give "b": end lands on index 3, the separator before it is at 2, and substring(3, 4) is "b".
     * An empty path and "/" both give "".
     */
    public static String getParentName(String path) {
        int start = 0;
        int end;
        if(path.endsWith(SEPARATOR)) {
            end = path.length() - SEPARATOR.length() - 1;
        } else {
            end = path.length() - 1;
        }

        int index = path.lastIndexOf(SEPARATOR, end);
        if(index != -1) {
            start = index + 1;
        }

        return path.substring(start, end + 1);
    }

    /**
     * "/a/b/" and "/a/b" give "/a". "/a", "a" and "/" give SEPARATOR, because a separator found at
     * index 0 (the root) and none found (-1) both fall back to it.
     */
    public static String getParentPath(String path) {
        int end;
        if(path.endsWith(SEPARATOR)) {
            end = path.length() - SEPARATOR.length() - 1;
        } else {
            end = path.length() - 1;
        }

        int index = path.lastIndexOf(SEPARATOR, end);
        return index > 0?path.substring(0, index):SEPARATOR;
    }

    public static boolean hasExtension(String name) {
        // Any dot counts, including a leading one.
        return name.lastIndexOf('.') != -1;
    }

    /**
     * "movie.tar.gz" gives "gz", ".hidden" gives "hidden", and "readme" gives "". Case is kept.
     */
    public static String getExtension(String name) {
        int index = name.lastIndexOf('.');
        return index != -1?name.substring(index + 1):"";
    }

    /**
     * If "clip.mp4" exists in dir, this tries "clip_1.mp4" through "clip_1024.mp4" and returns the
     * first absent one. The split is at the last dot, so "a.tar.gz" becomes "a.tar_1.gz". Nothing
     * is created here; the returned name was free only at the moment of the check.
     */
    public static File createUniqueFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        if(file.exists()) {
            int dot = name.lastIndexOf('.');
            String baseName = dot != -1?name.substring(0, dot):name;
            String suffix = dot != -1?name.substring(dot):"";

            for(int i = 1; i <= 1024; ++i) {
                String candidate = String.format("%s_%d%s", baseName, i, suffix);
                file = new File(dir, candidate);
                if(!file.exists()) {
                    return file;
                }
            }

            // Reached only when the name and all 1024 numbered variants exist.
            throw new IOException("Unable to create unique filename for: " + new File(dir, name));
        }

        return file;
    }

    public static String ensureTrailingSeparator(String path) {
        return !path.endsWith(SEPARATOR)?path + SEPARATOR:path;
    }

    public static boolean isSeparator(String separator) {
        return separator.equals(SEPARATOR);
    }

    /**
     * Canonical paths resolve ".." and links, so "/a/x/../b/c" counts as under "/a/b". The added
     * trailing separator keeps "/a/bc" from matching parent "/a/b". Equal paths give false, and an
     * IOException while canonicalising also gives false.
     */
    public static boolean isSubDirectory(File child, File parent) {
        boolean result = false;

        try {
            String parentPath = ensureTrailingSeparator(parent.getCanonicalFile().getPath());
            String childPath = ensureTrailingSeparator(child.getCanonicalFile().getPath());
            if(childPath.startsWith(parentPath) && !childPath.equals(parentPath)) {
                result = true;
            }
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * The equality check uses absolute paths, not canonical ones, so "/a/b" and "/a/./b" do not
     * count as the same directory here.
     */
    public static boolean isSameOrSubDirectory(File child, File parent) {
        return isSubDirectory(child, parent) || child.getAbsolutePath().equals(parent.getAbsolutePath());
    }

}
