/*
 * Stand-in for the support library's AlertDialog and AlertDialog.Builder (android.support.v7.app),
 * written from the app's calls: wraps the platform android.app.AlertDialog that Builder.create()
 * makes, and hands each setting to a platform android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, message or view, and buttons.
 */
public class AlertDialog {

    /**
     * Wrapped rather than inherited, so unlike the library's AlertDialog this one is not a Dialog
     * and cannot be passed where a Dialog or DialogInterface is expected.
     */
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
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

    /**
     * Collects a dialog's settings; create() makes it.
     */
    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            builder.setOnDismissListener(listener);
            return this;
        }

        /**
         * A single-choice list with the given row checked. A tap reports the row to the listener
         * and leaves the dialog open, so a button can act on the choice.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        /**
         * The dialog with everything set so far.
         */
        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}
