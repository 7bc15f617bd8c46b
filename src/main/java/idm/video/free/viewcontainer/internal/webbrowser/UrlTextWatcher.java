/*
 * Drives the history suggestions from the url field: non-empty text filters the list, and empty
 * text hides it.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.text.Editable;
import android.text.TextWatcher;

final class UrlTextWatcher implements TextWatcher {

    final BrowserViewContainer container;

    UrlTextWatcher(BrowserViewContainer container) {
        this.container = container;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        if (sequence.length() > 0) {
            // Entries are reloaded from the databases only while the list is hidden. Because
            // hideHistory empties the adapter, the first keystroke after hiding repopulates it.
            if (container.isHistoryEnabled() && !container.isHistoryVisible()) {
                container.getHistoryAdapter().reloadEntries();
            }
            if (container.isHistoryEnabled()) {
                container.getHistoryAdapter().filterEntries(sequence);
            }
        } else {
            // Clearing the field hides the list and empties the adapter.
            container.hideHistory();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
