/*
 * Checked exception that carries only a message and no cause.
 */
package idm.video.free.exception;

public final class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }
}
