/*
 * Filters the suggestion list by a case-insensitive substring of the typed text and records where
 * each title and url matched. performFiltering runs off the main thread on copies of the adapter's
 * lists. publishResults then swaps the result into visibleEntries, notifies the list, and shows or
 * hides it through the callbacks.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.widget.Filter;

import idm.video.free.settings.Pair;

import java.util.ArrayList;
import java.util.List;

final class HistoryFilter extends Filter {

    final HistoryAdapter adapter;
    /**
     * Lowercased text of the last published query. It is null after a reload, a clear or an empty
     * query, which forces a full search next time.
     */
    private String lastQuery;

    HistoryFilter(HistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public final void clearLastQuery() {
        this.lastQuery = null;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        List  aEntries = new ArrayList<>();
        List vEntries = new ArrayList<>();
        // The copies are taken under the adapter lock, so a concurrent reload cannot change the
        // lists while they are iterated.
        synchronized (this.adapter) {
            aEntries.clear();
            aEntries.addAll(this.adapter.allEntries);
            vEntries.clear();
            vEntries.addAll(this.adapter.visibleEntries);
        }
        FilterResults result = new FilterResults();
        if (charSequence == null || charSequence.length() == 0) {
            // An empty query restores every entry and strips all highlights.
            clearHighlights(aEntries);
            this.lastQuery = null;
            result.values = aEntries;
            result.count = aEntries.size();
        } else {
            String query = charSequence.toString().toLowerCase();
            // a query extending the last one only needs to narrow the visible entries
            boolean isNewSearch = this.lastQuery == null || !query.startsWith(this.lastQuery);
            List entries = isNewSearch ? aEntries : vEntries;
            List filtered = new ArrayList<>(entries.size());
            for (HistoryEntry entry : (List<HistoryEntry>) entries) {
                Pair match = findMatch(entry.getRecord().getTitle().toLowerCase(), query);
                // Ranges are stored on the entry objects themselves, which the copied lists share
                // with the adapter, so getView can read them.
                entry.setTitleRange(match);
                boolean titleMatched = match != null;
                match = findMatch(entry.getRecord().getUrl().toLowerCase(), query);
                entry.setUrlRange(match);
                // An entry stays in the results if either its title or its url contains the query.
                if (titleMatched || match != null) {
                    filtered.add(entry);
                }
            }
            result.values = filtered;
            result.count = filtered.size();
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence cs, FilterResults filterResults) {
        if (filterResults != null && filterResults.values != null) {
            // Stored lowercased to match the lowercased query that performFiltering compares
            // against it.
            this.lastQuery = cs.toString().toLowerCase();
            synchronized (this.adapter) {
                this.adapter.visibleEntries = (List) filterResults.values;
            }
            this.adapter.notifyDataSetChanged();
            // A zero count hides the list. A positive count asks to show it, which
            // HistoryCallbacks does only when history is enabled.
            if (filterResults.count > 0) {
                this.adapter.callbacks.show();
            } else {
                this.adapter.callbacks.hide();
            }
        }
    }

    private static Pair findMatch(String text, String query) {
        int pos = text.indexOf(query);
        if (pos != -1) {
            // Returns the first occurrence as [start, end). For example, query "tube" in
            // "youtube.com" gives (3, 7).
            return new Pair(Integer.valueOf(pos), Integer.valueOf(pos + query.length()));
        }
        return null;
    }

    /**
     * Used for an empty query so that no highlight from an earlier query stays on any entry.
     */
    private static void clearHighlights(List entries) {
        for (HistoryEntry entry : (List<HistoryEntry>) entries) {
            entry.setTitleRange(null);
            entry.setUrlRange(null);
        }
    }

}
