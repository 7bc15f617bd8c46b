/*
 * Treats a path as a playlist folder when it is a directory containing a regular file named
 * play_this.m3u8, and builds that file's path.
 */
package idm.video.free.filetype;

import java.io.File;

public final class PlaylistFiles {

    public static boolean isPlaylistFolder(String path) {
        File playlist = new File(path, "play_this.m3u8");
        return new File(path).isDirectory() && playlist.isFile();
    }

    public static File getPlaylistFile(String path) {
        return new File(path, "play_this.m3u8");
    }

}
