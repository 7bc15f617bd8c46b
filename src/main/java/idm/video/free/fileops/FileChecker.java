package idm.video.free.fileops;

import java.io.File;

/**
 * Visitor callbacks used by TreeChecker; each returns a CheckResult constant.
 */
public interface FileChecker {
    /**
     * When just a file is encountered
     */
    public int onFile(File source);

    /**
     * When a directory is encountered
     */
    public int onDirectory();

    /**
     * Called after execution of a directory
     */
    public int onDirectoryDone();
}
