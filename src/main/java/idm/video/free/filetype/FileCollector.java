/*
 * Adds each File passed to onFile to a list in arrival order and returns CONTINUE. getFiles hands
 * back that same list, not a copy.
 */
package idm.video.free.filetype;

import idm.video.free.fileops.CheckResult;
import idm.video.free.fileops.DefaultFileChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FileCollector extends DefaultFileChecker {

    private List files;

    FileCollector() {
        this.files = new ArrayList();
    }

    @Override
    public final int onFile(File file) {
        this.files.add(file);
        return CheckResult.CONTINUE;
    }

    public final List getFiles() {
        return this.files;
    }
}
