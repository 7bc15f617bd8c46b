/*
 * Sorts DownloadTask records given as raw Objects; any other type fails with ClassCastException.
 * Explicit comparison avoids the overflow that subtracting longs could cause.
 */
package idm.video.free.dm.model.comparator;

import idm.video.free.dm.model.DownloadTask;

import java.util.Comparator;

/**
 * Orders the files of a playlist download by fileId, which is their place in the playlist.
 */
public final class TaskOrderComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        long f1 = ((DownloadTask) o1).getFileId();
        long f2 = ((DownloadTask) o2).getFileId();
        return f1 < f2 ? -1 : (f1 == f2 ? 0 : 1);
    }
}
