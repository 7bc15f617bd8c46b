/*
 * Stand-in for the support library's AlertDialog.Builder (obfuscated name ab,
 * android.support.v7.app), written from the app's calls: hands each setting to a platform
 * android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects a dialog's settings; d() creates it.
 */
public class ab {

    private final AlertDialog.Builder builder;

    public ab(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * setTitle.
     */
    public ab a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * setMessage.
     */
    public ab b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * setView.
     */
    public ab b(View view) {
        builder.setView(view);
        return this;
    }

    /**
     * setPositiveButton.
     */
    public ab a(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /**
     * setNegativeButton.
     */
    public ab b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * setOnDismissListener.
     */
    public ab a(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    /**
     * A single-choice list with the first row checked. A tap reports the row to the listener and
     * leaves the dialog open, so a button can act on the choice.
     */
    public ab a(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, 0, listener);
        return this;
    }

    /**
     * getContext: the callers ignore the answer, so this changes nothing.
     */
    public Context b() {
        return builder.getContext();
    }

    /**
     * getContext: the callers ignore the answer, so this changes nothing.
     */
    public Context c() {
        return builder.getContext();
    }

    /**
     * create: the dialog with everything set so far.
     */
    public aa d() {
        return new aa(builder.create());
    }
}
