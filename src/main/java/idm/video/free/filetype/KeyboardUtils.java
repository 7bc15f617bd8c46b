package idm.video.free.filetype;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import idm.video.free.MyApplication;

public final class KeyboardUtils {

    /**
     * Flag 2 is HIDE_NOT_ALWAYS, which leaves a keyboard the user opened explicitly.
     */
    public static void hide(View view) {
        ((InputMethodManager)MyApplication.getInstance().getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
    }

}
