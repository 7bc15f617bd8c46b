/*
 * Lets a KeyedStore hold DownloadTask objects, keying each by its task id and storing or returning
 * copies.
 */
package idm.video.free.cache;

import idm.video.free.dm.model.DownloadTask;

final class DownloadKeyExtractor implements KeyExtractor {
    @Override
    public final long getKey(Object item) {
        return ((DownloadTask) item).getId();
    }

    @Override
    public final Object getValue(Object item) {
        return ((DownloadTask) item).copy();
    }
}
