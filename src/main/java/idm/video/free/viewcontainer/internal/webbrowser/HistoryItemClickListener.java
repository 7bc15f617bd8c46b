/*
 * Handles a tap on a suggestion row by reading the url shown in that row and passing it to the
 * history callbacks.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;

    HistoryItemClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
        // The url is read from the row's url view, that is, the text bound by getView.
        String url = holder.urlView.getText().toString();
        adapter.callbacks.onSelect(url);
    }
}
