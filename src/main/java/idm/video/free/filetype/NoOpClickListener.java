package idm.video.free.filetype;

import android.content.DialogInterface;

/**
 * Click listener that does nothing. The no-argument constructor is private, so instances come from
 * the byte overload, which ignores its value.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

    private NoOpClickListener() {

    }

    NoOpClickListener(byte b) {
        this();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
