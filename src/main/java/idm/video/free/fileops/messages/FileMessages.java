/*
 * Supplies the error texts shown for failed file operations; an implementation picks the wording,
 * and callers fill in the one path or name each format takes.
 */
package idm.video.free.fileops.messages;

/**
 * The texts of file operation errors. All but unknownErrorMessage are formats that take one path
 * or name.
 */
public interface FileMessages {
    String uniqueNameErrorMessage();

    String sourceMissingMessage();

    String destinationExistsMessage();

    String sourceReadOnlyMessage();

    String destinationReadOnlyMessage();

    String unknownErrorMessage();
}
