/*
 * Orders history items by ascending id, so the lowest-id items sort first.
 */
package idm.video.free.cache;

import idm.video.free.model.HistoryItem;

import java.util.Comparator;

final class IdComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        HistoryItem i1 = (HistoryItem) o1;
        HistoryItem i2 = (HistoryItem) o2;
        // The result is negative when o1 has the smaller id.
        return i1.getId() - i2.getId();
    }
}
