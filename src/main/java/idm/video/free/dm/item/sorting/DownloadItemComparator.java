/*
 * Compares ids with explicit branches instead of subtracting them, so ids far apart cannot
 * overflow into the wrong sign.
 */
package idm.video.free.dm.item.sorting;

import idm.video.free.dm.model.DownloadItem;

import java.util.Comparator;

/**
 * Orders downloads by ascending id, which is the order they were added in.
 */
public final class DownloadItemComparator implements Comparator<DownloadItem> {
    @Override
    public final int compare(DownloadItem d1, DownloadItem d2) {
        // For example, ids 3 and 7 give -1, equal ids give 0, and 7 and 3 give 1.
        return d1.getId() < d2.getId() ? -1 : (d1.getId() == d2.getId() ? 0 : 1);
    }
}
