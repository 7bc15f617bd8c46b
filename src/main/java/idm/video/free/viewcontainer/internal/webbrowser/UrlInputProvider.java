/*
 * Supplies the EditText in which a URL is typed.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.widget.EditText;

public interface UrlInputProvider {
    EditText getUrlInput();
}
