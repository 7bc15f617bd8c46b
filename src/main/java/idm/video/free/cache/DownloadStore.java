/*
 * A KeyedStore of DownloadTask objects, keyed by id and holding copies.
 */
package idm.video.free.cache;

public final class DownloadStore extends KeyedStore {
    public DownloadStore() {
        super(new DownloadKeyExtractor());
    }
}
