/*
 * Unchecked exception thrown by the file operations, carrying a user-facing message.
 */
package idm.video.free.fileops;

public final class FileRuntimeException extends RuntimeException {
    public FileRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
