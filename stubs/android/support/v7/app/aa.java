/*
 * Stand-in for the support library's AlertDialog (obfuscated name aa, android.support.v7.app),
 * written from the app's calls: wraps the platform android.app.AlertDialog that ab.d() creates.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, message or view, and buttons.
 */
public class aa {

    private final AlertDialog dialog;

    aa(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * setMessage.
     */
    public void a(CharSequence message) {
        dialog.setMessage(message);
    }

    /**
     * setButton: which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(which, text, listener);
    }

    public void setTitle(int titleId) {
        dialog.setTitle(titleId);
    }

    public void setView(View view) {
        dialog.setView(view);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
