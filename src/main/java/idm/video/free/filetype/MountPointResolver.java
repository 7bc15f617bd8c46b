/*
 * Decides whether two files sit on the same mounted filesystem. For each file it finds the longest
 * mount point from /proc/self/mountinfo that prefixes the file's absolute path. The mount list is
 * read into a static cache on first use and reused afterwards. If the read fails before adding
 * anything, later lookups try again, and meanwhile every file resolves to SEPARATOR.
 */
package idm.video.free.filetype;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class MountPointResolver {

    private static final String TAG = MountPointResolver.class.getSimpleName();
    private static final List mountPoints = new ArrayList(32);

    private MountPointResolver() {
    }

    public static boolean isSameMountPoint(File first, File second) {
        return findMountPoint(first).equals(findMountPoint(second));
    }

    private static String findMountPoint(File file) {
        if(mountPoints == null || mountPoints.size() <= 0) {
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader("/proc/self/mountinfo"));

                String line;
                while((line = reader.readLine()) != null) {
                    // The fifth field of a mountinfo line is the mount point
                    String[] fields = line.split("\\s+");
                    if(fields.length > 4) {
                        // Each mount point gets a trailing separator, so "/mnt/sd" cannot claim
                        // "/mnt/sdcard/x".
                        mountPoints.add(FileUtils.ensureTrailingSeparator(fields[4]));
                    }
                }
            } catch (Exception e) {
            } finally {
                if(reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Pick the longest mount point that contains the file
        String mountPoint = FileUtils.SEPARATOR;
        // The path also gets a trailing separator, so a directory equal to a mount point still
        // matches it. Paths are absolute, not canonical, so links are not followed.
        String path = FileUtils.ensureTrailingSeparator(file.getAbsolutePath());

        String candidate;
        int count = mountPoints.size();
        for(int i = 0; i < count; ++i) {
            candidate = (String)mountPoints.get(i);
            // With "/" and "/storage/emulated/" cached, "/storage/emulated/0/a.mp4" picks the
            // longer "/storage/emulated/".
            if(path.startsWith(candidate) && candidate.length() > mountPoint.length()) {
                mountPoint = candidate;
            }
        }

        return mountPoint;
    }

}
