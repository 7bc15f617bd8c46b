package idm.video.free.fileops;

/**
 * Int constants that FileChecker callbacks return to continue or stop a traversal.
 */
public final class CheckResult {
    // continue to execute
    public static final int CONTINUE = 1;

    // abort current operation
    public static final int STOP = 2;

    private static final int[] VALUES = {CONTINUE, STOP};

    protected CheckResult() {
    }
}
