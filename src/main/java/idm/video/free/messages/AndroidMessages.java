/*
 * Supplies FileMessages from Android string resources, looked up through the context on every
 * call. Most of the strings are format patterns that the file operations fill in with
 * String.format.
 */
package idm.video.free.messages;

import android.content.Context;

import idm.video.free.R;
import idm.video.free.fileops.messages.FileMessages;

public final class AndroidMessages implements FileMessages {

    private Context context;

    public AndroidMessages(Context context) {
        this.context = context;
    }

    @Override
    public final String uniqueNameErrorMessage() {
        // Filled with the base file name when no unique name can be made.
        return context.getResources().getString(R.string.generateUniqueFileErrorMsgFormat);
    }

    @Override
    public final String sourceMissingMessage() {
        // Filled with the missing source path.
        return context.getResources().getString(R.string.sourceFileDoesNotExistMsgFormat);
    }

    @Override
    public final String destinationExistsMessage() {
        return context.getResources().getString(R.string.destinationFileExistsMsgFormat);
    }

    @Override
    public final String sourceReadOnlyMessage() {
        // Filled with the source's parent folder path; the destination variant gets the target's
        // parent folder path.
        return context.getResources().getString(R.string.sourceFolderReadOnlyMsgFormat);
    }

    @Override
    public final String destinationReadOnlyMessage() {
        return context.getResources().getString(R.string.destinationFolderReadOnlyMsgFormat);
    }

    @Override
    public final String unknownErrorMessage() {
        // Used without formatting, so it needs no placeholder.
        return context.getResources().getString(R.string.unknownFileErrorMsg);
    }
}
