/*
 * FileChecker that answers CONTINUE to every file and directory event; only onFile can be
 * overridden, because the two directory callbacks are final.
 */
package idm.video.free.fileops;

import java.io.File;

public class DefaultFileChecker implements FileChecker {
    @Override
    public int onFile(File source) {
        return CheckResult.CONTINUE;
    }

    @Override
    public final int onDirectory() {
        return CheckResult.CONTINUE;
    }

    @Override
    public final int onDirectoryDone() {
        return CheckResult.CONTINUE;
    }
}
