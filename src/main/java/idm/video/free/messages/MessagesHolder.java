/*
 * Holds one AndroidMessages instance for shared use, built from the application instance when the
 * class is first initialized.
 */
package idm.video.free.messages;

import idm.video.free.MyApplication;
import idm.video.free.fileops.messages.FileMessages;

public final class MessagesHolder {
    private static final FileMessages messages;

    static {
        messages = new AndroidMessages(MyApplication.getInstance());
    }

    public static FileMessages getMessages() {
        return messages;
    }
}
