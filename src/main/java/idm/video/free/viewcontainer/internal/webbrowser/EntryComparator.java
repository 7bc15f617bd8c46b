/*
 * Orders history entries so that bookmarks come before plain history, and entries within each
 * group follow their record's sort key.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import java.util.Comparator;

final class EntryComparator implements Comparator {

    @Override
    public int compare(Object entry1, Object entry2) {
        HistoryEntry e1 = (HistoryEntry) entry1;
        HistoryEntry e2 = (HistoryEntry) entry2;

        if (e1.isBookmark() && !e2.isBookmark()) {
            return -1;
        }

        if (!e1.isBookmark() && e2.isBookmark()) {
            return 1;
        }

        // For example, a bookmark against a history item gives -1 whatever the keys are; two of
        // the same kind fall to the key's natural order.
        return e1.getRecord().getSortKey().compareTo(e2.getRecord().getSortKey());
    }
}
