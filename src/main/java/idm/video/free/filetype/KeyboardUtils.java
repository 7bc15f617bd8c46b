/*
 * Hides the soft keyboard for the window holding a view, using the application-wide
 * InputMethodManager so no activity context is needed.
 */
package idm.video.free.filetype;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import idm.video.free.MyApplication;

public final class KeyboardUtils {

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public static void hide(View view) {
        ((InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
