package idm.video.free.fileops;

import java.io.File;

/**
 * Walks a tree depth first, calling the checker for each entry; STOP from any callback ends the
 * walk.
 */
public final class TreeChecker implements FileAction {
    private File target;
    private FileChecker checker;

    public TreeChecker(File target, FileChecker checker) {
        this.target = target;
        this.checker = checker;
    }

    public final void execute() {
        // A missing target is ignored without calling the checker.
        if (target.exists()) {
            checkTree(target);
        }
    }

    /**
     * Returns STOP as soon as any callback stops. For a directory the order is onDirectory,
     * children, onDirectoryDone; the last is skipped once anything inside stopped.
     */
    private int checkTree(File source) {
        int retVal = CheckResult.CONTINUE;
        boolean goodForNow = retVal == CheckResult.CONTINUE;
        boolean directory = source.isDirectory();

        // if we have a directory, call the visitors
        if (goodForNow && directory) {
            retVal = checker.onDirectory();
        }
        goodForNow = retVal == CheckResult.CONTINUE;

        // if this is a file
        if (goodForNow && source.isFile()) {
            retVal = checker.onFile(source);
        }
        goodForNow = retVal == CheckResult.CONTINUE;

        // if this is a directory, we continue the visit-search
        if (goodForNow && directory) {
            retVal = CheckResult.CONTINUE;
            String[] files = source.list();
            int i = 0;
            while (files != null && i < files.length && retVal == CheckResult.CONTINUE) {
                retVal = checkTree(new File(source, files[i++]));
            }
        }
        goodForNow = retVal == CheckResult.CONTINUE;

        // if we have a directory, call the visitors
        if (goodForNow && directory) {
            retVal = checker.onDirectoryDone();
        }

        return retVal;
    }
}
