/*
 * Carries a numeric error code from the point where a download fails to the task that records it.
 */
package idm.video.free.dm.error;

/**
 * A download failure with its error code. Not an IOException, so the downloaders' retry loops
 * let it through.
 */
public class DownloadException extends Exception {
    private final int errorCode;

    public DownloadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode) {
        // The message is built from the code; for example, 2007 gives "Download error: 2007".
        this("Download error: " + errorCode, errorCode);
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
