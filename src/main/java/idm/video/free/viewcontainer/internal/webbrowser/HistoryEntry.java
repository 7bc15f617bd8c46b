/*
 * Wraps a history record for the suggestion list, with a flag for whether it came from bookmarks
 * and the title and url match ranges that HistoryFilter sets and HistoryAdapter highlights.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import idm.video.free.model.HistoryItem;
import idm.video.free.settings.Pair;

final class HistoryEntry {

    private boolean bookmark;
    private HistoryItem record;
    /**
     * Start and end of the query match in the title, or null for no match; each filtering pass
     * overwrites it.
     */
    private Pair titleRange;
    private Pair urlRange;

    public HistoryEntry(HistoryItem record, boolean bookmark) {
        this.record = record;
        this.bookmark = bookmark;
    }

    public final HistoryItem getRecord() {
        return record;
    }

    public final boolean isBookmark() {
        return bookmark;
    }

    public final Pair getTitleRange() {
        return titleRange;
    }

    public final void setTitleRange(Pair range) {
        titleRange = range;
    }

    public final Pair getUrlRange() {
        return urlRange;
    }

    public final void setUrlRange(Pair range) {
        urlRange = range;
    }
}
