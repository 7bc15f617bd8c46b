/*
 * Pauses or resumes JavaScript timers, layout and parsing for every WebView in the process,
 * through the global timer switch on a newly created WebView.
 */
package idm.video.free.filetype;

import android.content.Context;
import android.webkit.WebView;

public class WebViewTimers {

    private static final String TAG = WebViewTimers.class.getSimpleName();

    private WebViewTimers() {
    }

    public static void pauseTimers(Context context) {
        (new WebView(context)).pauseTimers();
    }

    public static void resumeTimers(Context context) {
        (new WebView(context)).resumeTimers();
    }

}
