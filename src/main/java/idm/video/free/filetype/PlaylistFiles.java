package idm.video.free.filetype;

import java.io.File;

public final class PlaylistFiles {

    /**
     * True only when path is a directory holding a regular file named play_this.m3u8.
     */
    public static boolean isPlaylistFolder(String path) {
        File folder;
        File playlist;
        playlist = new File(path, "play_this.m3u8");
        return (folder = new File(path)).isDirectory() && playlist.isFile();
    }

    public static File getPlaylistFile(String path) {
        return new File(path, "play_this.m3u8");
    }

}
